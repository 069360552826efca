/*
 * A FrameLayout holding an ImageView and a close glyph pinned to its top end, hidden until show
 * loads the position's image through Universal Image Loader. show wires both click handlers and
 * starts the load; each outcome reports an event through EventReporter with only the position id
 * set, and calls the listener when one was given. A click on the image reports, notifies, then
 * opens the url in WebActivity, while close hides the view again. The click casts the context to
 * Activity, so the view must be built with an Activity.
 */
package core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.adsdk.AdSdk;
import com.mob.adsdk.activity.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.config.PositionConfig;
import core.config.WebConfig;
import core.manager.EventReporter;

/**
 * A float view: a position's image, opening its page when clicked, with a close button.
 * Hidden until the image is loaded; reports show (1), click (2), error (4) and close (7).
 */
public class FloatView extends FrameLayout {
    private final ImageView image;
    private final TextView close;

    public FloatView(Context context) {
        super(context);
        // Hidden from the start so nothing blank shows before the image arrives; onLoadingComplete
        // makes it visible.
        setVisibility(GONE);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        close = new TextView(context);
        close.setText("\u00d7");
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The gap between the view's content and the screen edge it sits at. */
    public void setAttachMargin(int margin) {
        // Padding on all four sides, so a margin of 16 leaves a 16 px gap around both the image
        // and the close button.
        setPadding(margin, margin, margin, margin);
    }

    public void show(final String id, final PositionConfig config, final AdSdk.FloatViewListener listener) {
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(id, 2, 0, null);
                if (listener != null) {
                    listener.onClick();
                }
                // A position without a url still reports and notifies the click but opens no page;
                // the WebConfig gets no title, so WebActivity keeps its default.
                if (config.getUrl() != null) {
                    WebConfig page = new WebConfig();
                    page.url = config.getUrl();
                    WebActivity.start((Activity) getContext(), page);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                report(id, 7, 0, null);
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        ImageLoader.getInstance().displayImage(config.getImage(), image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                setVisibility(VISIBLE);
                report(id, 1, 0, null);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                // The failure's type name becomes the message for both the report and the
                // listener, and the view stays hidden.
                String message = reason.getType().name();
                report(id, 4, -10014, message);
                if (listener != null) {
                    listener.onError(null, -10014, message);
                }
            }
        });
    }

    private static void report(String id, int event, int errorCode, String errorMessage) {
        EventReporter.getInstance().report(null, null, id, null, null, event, errorCode, errorMessage);
    }
}
