/*
 * A NavigationView subclass that adds nothing. Its three constructors mirror the superclass ones,
 * so it can be built in code or inflated from layout XML with attributes and a default style.
 */
package app.sample.com.sample.cutomviews.arcnavigationview;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;

/**
 * Side navigation drawer of the landing screen (nav_view in activity_home). Its menu and item
 * listener are the NavigationView's own.
 */
public class ArcNavigationView extends NavigationView {

    public ArcNavigationView(Context context) {
        super(context);
    }

    public ArcNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
