// Stand-in for Weex's component base class: a native view behind a page element.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final BasicComponentData data;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        this.instance = instance;
        this.data = data;
    }

    protected abstract T initComponentHostView(Context context);

    /** Keys no component handles are left as they are. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void createView() {
        hostView = initComponentHostView(instance.getContext());
    }

    public void updateAttrs(Map<String, Object> attrs) {
        for (Map.Entry<String, Object> attr : attrs.entrySet()) {
            setProperty(attr.getKey(), attr.getValue());
        }
    }

    public T getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getRef() {
        return data.ref;
    }

    public Set<String> getEvents() {
        return data.events;
    }

    /** Reaches the page only when it listens for the event. */
    public void fireEvent(String type, Map<String, Object> params) {
        if (data.events.contains(type)) {
            instance.fireEvent(data.ref, type, params);
        }
    }
}
