/*
 * WebView subclass whose scrollTo always moves to the origin, so scrolling through that method
 * cannot shift the content; its constructors only pass their arguments to WebView.
 */
package app.jaltero.framework.ui.component.BubbleView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;

public class WebViewMod extends WebView {
    public WebViewMod(Context context) {
        super(context);
    }

    public WebViewMod(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewMod(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The annotation silences lint's API-level check for this super constructor.
     */
    @SuppressLint("NewApi")
    public WebViewMod(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * Public and not assigned anywhere in this class.
     */
    public Context mContext;
    public EditText mFocusDistraction;

    @Override
    public void scrollTo(int x, int y) {
        // Requested coordinates are ignored and (0, 0) is passed instead, keeping the content
        // pinned at the top-left.
        super.scrollTo(0, 0);//override to disable scrollTo() method
    }


}
