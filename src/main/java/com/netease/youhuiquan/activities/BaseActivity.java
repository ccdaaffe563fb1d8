/*
 * Base for the app's screens. It builds a vertical root holding a header, a hidden custom title
 * bar and the screen's body, and sends setTitle and the loading indicator to whichever header is
 * active. Subclasses pick a header in initContent through setHeaderMode, which onCreate runs
 * before they call setContentView or setBodyView. The order matters: both methods insert
 * getHeaderByMode(headerMode), and setTitle writes to the titleText that this mode filled in. Mode
 * 0 uses common_header and mode 1 uses common_alt_header. onStart records the activity in AppState
 * as the current one.
 */
package com.netease.youhuiquan.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;

public abstract class BaseActivity extends Activity
{
    
    protected abstract void initContent();
    
    /**
     * Converts using this activity's display metrics; for example, 12sp at a scaled density of 2.0
     * gives 24px.
     */
    public float spToPx(float sp)
    {
        Resources r = this == null ? Resources.getSystem() : this.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
        return px;
    }
    
    LinearLayout contentRoot;
    
    LinearLayout titleBar;
    
    ProgressBar progressBar;
    
    public RelativeLayout headerLayout;
    
    public ImageView backIcon;
    
    public TextView titleText;
    
    public ImageView rightIcon;
    
    public Button rightButton;
    
    public ViewGroup altHeaderLayout;
    
    public ImageView altBackIcon;
    
    public TextView altTitleText;
    
    public Button altRightButton;
    
    /**
     * 0 selects headerLayout and 1 selects altHeaderLayout. Only setHeaderMode sets it; content
     * building and setTitle read it.
     */
    private int headerMode = 0;
    
    ProgressBarReceiver helper = null;
    
    /**
     * Applies to both header views, since either may exist depending on the mode chosen.
     */
    public void setHeaderVisibility(int visibility)
    {
        if (headerLayout != null)
            headerLayout.setVisibility(visibility);
        if (altHeaderLayout != null)
            altHeaderLayout.setVisibility(visibility);
    }
    
    public void setRightButtonListener(View.OnClickListener listener)
    {
        
        // rightButton is looked up only in header mode 0, so that mode must have been set first.
        rightButton.setOnClickListener(listener);
    }
    
    /**
     * Builds the same header, title bar and body stack as setContentView(int), but around a view
     * made in code. The header must already exist through setHeaderMode.
     */
    protected void setBodyView(View body)
    {
        LinearLayout root = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        root.setOrientation(LinearLayout.VERTICAL);
        
        View title = createTitleBar();
        
        root.setBackgroundResource(R.drawable.blue_gradient_background);
        root.addView(getHeaderByMode(headerMode));
        root.addView(title);
        root.addView(body);
        this.setContentView(root);
    }
    
    public void setHeaderShown(boolean btn)
    {
        // Unlike setHeaderVisibility, this touches only one header: headerLayout when it exists,
        // otherwise altHeaderLayout.
        if (btn)
        {
            if (headerLayout != null)
                headerLayout.setVisibility(View.VISIBLE);
            else if (altHeaderLayout != null)
                altHeaderLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            if (headerLayout != null)
                headerLayout.setVisibility(View.GONE);
            else if (altHeaderLayout != null)
                altHeaderLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hiding the title bar shows the header again, and showing the bar hides the header, so this
     * method leaves exactly one of them visible. Children are found by the String tags set in
     * createTitleBar: BACK gets the listener and TITLE gets the text. A null title leaves the text
     * unchanged.
     */
    public void setTitleBarMode(boolean show, String title, View.OnClickListener listener)
    {
        if (!show)
        {
            titleBar.setVisibility(View.GONE);
            setHeaderShown(true);
        }
        else
        {
            if (titleBar != null)
            {
                titleBar.setVisibility(View.VISIBLE);
                setHeaderShown(false);
                
                for (int i = 0; i < titleBar.getChildCount(); i++)
                {
                    View view = titleBar.getChildAt(i);
                    if (view.getTag() != null && view.getTag() instanceof String)
                    {
                        String tag = (String) view.getTag();
                        if ("BACK".equals(tag))
                        {
                            view.setOnClickListener(listener);
                        }
                        else if ("TITLE".equals(tag))
                        {
                            if (title != null)
                                ((TextView) view).setText(title);
                        }
                    }
                }
                
            }
        }
    }
    
    public void setHeaderMode(int mode)
    {
        // Each call inflates a fresh header and replaces the earlier views in the fields. The mode
        // is stored first, so later content building picks the matching header.
        headerMode = mode;
        switch (mode)
        {
        case 0:
            headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.common_header, null);
            if (headerLayout != null)
            {
                backIcon = (ImageView) headerLayout.findViewById(R.id.back_icon);
                titleText = (TextView) headerLayout.findViewById(R.id.title_text);
                rightIcon = (ImageView) headerLayout.findViewById(R.id.add_icon);
                rightButton = (Button) headerLayout.findViewById(R.id.right_button);
                progressBar = (ProgressBar) headerLayout.findViewById(R.id.loading_progress);
                progressBar.setVisibility(View.GONE);
                // Title, right button and icon start hidden; setTitle and subclasses make them
                // visible when needed.
                titleText.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            }
            break;
        case 1:
            altHeaderLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.common_alt_header, null);
            if (altHeaderLayout != null)
            {
                altBackIcon = (ImageView) altHeaderLayout.findViewById(R.id.back_icon);
                altTitleText = (TextView) altHeaderLayout.findViewById(R.id.title_text);
                // In this mode titleText points at the header_title view, so setTitle writes
                // there, while altTitleText keeps the title_text view.
                titleText = (TextView)altHeaderLayout.findViewById(R.id.header_title);
                altRightButton = (Button) altHeaderLayout.findViewById(R.id.alt_right_button);
                progressBar = (ProgressBar) altHeaderLayout.findViewById(R.id.loading_progress);
                progressBar.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }
    
    public View getHeaderByMode(int mode)
    {
        View view = null;
        switch (mode)
        {
        case 0:
            view = headerLayout;
            break;
        case 1:
            view = altHeaderLayout;
            break;
        }
        return view;
    }
    
    /**
     * The progress bar takes the back icon's place by hiding whichever back icon exists;
     * hideLoading reverses both steps.
     */
    public void showLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        if (backIcon != null)
            backIcon.setVisibility(View.GONE);
        if (altBackIcon != null)
            altBackIcon.setVisibility(View.GONE);
    }
    
    public void hideLoading()
    {
        progressBar.setVisibility(View.GONE);
        if (backIcon != null)
            backIcon.setVisibility(View.VISIBLE);
        if (altBackIcon != null)
            altBackIcon.setVisibility(View.VISIBLE);
    }
    
    protected void lockPortrait()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    /**
     * Each call creates a new bar and overwrites titleBar, so setTitleBarMode acts on the bar from
     * the latest content build. The bar starts hidden.
     */
    public View createTitleBar()
    {
        
        titleBar = new LinearLayout(this);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_rectangle));
        
        Button cancelButton = new Button(this);
        // The BACK and TITLE tags let setTitleBarMode find these children without keeping fields
        // for them.
        cancelButton.setTag("BACK");
        cancelButton.setText("取消");
        cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_darkgray));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // This margin is 10 pixels, not 10 dp.
        params.leftMargin = 10;
        cancelButton.setLayoutParams(params);
        
        TextView titleText = new TextView(this);
        titleText.setTextColor(getResources().getColor(R.color.blue));
        titleText.setText("请输入标题");
        // The size is converted to pixels here and passed with COMPLEX_UNIT_PX, so it is not
        // scaled a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(12));
        titleText.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        titleText.setTag("TITLE");
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(params);
        params.gravity = Gravity.CENTER;
        titleText.setGravity(Gravity.CENTER);
        
        titleBar.addView(cancelButton);
        titleBar.addView(titleText);
        
        titleBar.setVisibility(View.GONE);
        
        return titleBar;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before any content is added, so it comes before
        // super.onCreate and initContent.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        lockPortrait();
        this.setTheme(R.style.CustomDarkLightTheme);
        
        // Runs inside super.onCreate of the subclass, before the rest of its onCreate body, so the
        // header fields are ready when it calls setContentView or setTitle.
        initContent();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    
    @Override
    protected void onStart()
    {
        lockPortrait();
        super.onStart();
        // Each screen marks itself as current when it starts, so the most recently started screen
        // is the one recorded.
        AppState.getInstance().currentActivity = this;
        
    }
    
    @Override
    public void setContentView(int layout)
    {
        contentRoot = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentRoot.setLayoutParams(params);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setBackgroundResource(R.drawable.blue_gradient_background);
        contentRoot.addView(getHeaderByMode(headerMode));
        View title = createTitleBar();
        contentRoot.addView(title);
        
        // The layout is inflated straight into contentRoot, below the header and title bar.
        View.inflate(this, layout, contentRoot);
        // This calls the View overload, not this int overload, so there is no recursion.
        this.setContentView(contentRoot);
    }
    
    @Override
    public void setTitle(int resourceId)
    {
        setTitle(getString(resourceId));
    }
    
    @Override
    public void setTitle(CharSequence title)
    {
        // Both modes write to titleText, which setHeaderMode pointed at the right view; any other
        // mode ignores the title.
        switch (headerMode)
        {
        case 0:
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            break;
        case 1:
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            break;
        default:
            break;
        }
    }
    
}
