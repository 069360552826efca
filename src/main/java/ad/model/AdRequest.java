/*
 * A plain bean with six text fields and an int eventType, each read and written only through its
 * paired getter and setter. A bean serializer such as fastjson therefore sees each field as a
 * property. eventType defaults to 0 and the text fields to null until they are set.
 */
package ad.model;

/**
 * The reward check sent to the ad server.
 */
public class AdRequest {
    private String userId;
    private String requestId;
    private String adType;
    private String placementId;
    private String slotId;
    private String position;
    /**
     * A primitive int, so an unset event type is 0, not null.
     */
    private int eventType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
