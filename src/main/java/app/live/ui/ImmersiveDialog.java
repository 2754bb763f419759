/*
 * Base dialog that keeps its window fullscreen with immersive system UI flags and paints the
 * shared ChannelRepo background. It also pads and centers content, wraps content in a ScrollView
 * when needed, and cancels when a press lands outside the content view. onCreate and show apply
 * the flags and background, and each setContentView overload reruns the content adjustments and
 * reinstalls the outside-touch listener. TouchHandler reads canceledOnTouchOutside back from this
 * object. The fields cache what was last applied so repeated calls can skip or reuse work.
 */
package app.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.tvbox.osc.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.zalrevex.TaskRunnable;
import compat.DrawableLoader;
import app.runtime.AppConfig;
import app.runtime.ChannelRepo;
import xyz.doikki.videoplayer.util.CutoutUtil;

public class ImmersiveDialog extends Dialog {
    /**
     * ChannelRepo.defaultTheme as of the last background change; -1 until the first one.
     */
    public int themeIndex = -1;
    /**
     * Mode the cached flags were built for; MIN_VALUE so the first call never matches a real mode.
     */
    public int appliedMode = Integer.MIN_VALUE;
    public int savedUiFlags;
    /**
     * Mirror of the framework setting, kept so TouchHandler can read it.
     */
    public boolean canceledOnTouchOutside = true;
    public boolean uiFlagsApplied;
    public boolean contentReady;
    /**
     * Set once the content has been checked, so wrapping happens at most once per dialog.
     */
    public boolean scrollWrapped;

    /* ---- constructors ---- */

    public ImmersiveDialog(Context context) {
        super(context, 2131951782);
    }

    public ImmersiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /* ---- Dialog lifecycle ---- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CutoutUtil.adaptCutoutAboveAndroidP(this, true);
        super.onCreate(savedInstanceState);
        applyImmersiveMode(false);
        applyWindowBackground();
        // Dialogs with a viewA content view get a window that matches the parent in both
        // directions.
        if (findViewById(R.id.viewA) != null) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = -1;
                params.height = -1;
                window.setAttributes(params);
                window.setLayout(-1, -1);
            }
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Flag 8 is FLAG_NOT_FOCUSABLE. The window is shown unfocusable with the immersive
            // flags already set, then made focusable again with the flags reapplied after
            // super.show().
            window.setFlags(8, 8);
            applyImmersiveMode(true);
            // The background is repainted only if it was never applied or the theme changed:
            // themeIndex 2 with defaultTheme 3 repaints.
            if (!contentReady || themeIndex != ChannelRepo.defaultTheme) {
                applyWindowBackground();
            }
        }
        super.show();
        if (window != null) {
            applyImmersiveMode(true);
            window.clearFlags(8);
            attachOutsideTouch();
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.post(new TaskRunnable(this, decorView, 5));
            }
        }
    }

    /**
     * Every overload reruns padding, scroll wrapping and outside-touch setup for the new content.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        adjustContentPadding();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        adjustContentPadding();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        adjustContentPadding();
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /* ---- helpers ---- */

    public final void applyWindowBackground() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View contentView = findViewById(R.id.viewA);
        // With viewA the window turns transparent and viewA carries the background; otherwise the
        // window itself does.
        if (contentView != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            GradientDrawable theme = ChannelRepo.background;
            if (theme == null) {
                contentView.setBackgroundResource(2131231187);
            } else {
                // A copy from the constant state is mutated so the shared ChannelRepo drawable
                // stays unchanged; without a constant state the shared drawable itself is mutated.
                contentView.setBackground(
                        theme.getConstantState() != null
                                ? theme.getConstantState().newDrawable().mutate()
                                : theme.mutate());
            }
        } else {
            GradientDrawable theme = ChannelRepo.background;
            if (theme == null) {
                theme = (GradientDrawable) DrawableLoader.getDrawable(getContext(), 2131231187);
            }
            if (theme != null) {
                window.setBackgroundDrawable(
                        theme.getConstantState() != null
                                ? theme.getConstantState().newDrawable().mutate()
                                : theme.mutate());
            }
        }
        contentReady = true;
        themeIndex = ChannelRepo.defaultTheme;
    }

    public final void applyImmersiveMode(boolean force) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Mode 0 is used when reading the config throws.
        int immersiveMode = 0;
        try {
            immersiveMode = AppConfig.getInstance().getImmersiveMode();
        } catch (Throwable ignored) {
        }
        // A non-forced call with an unchanged mode restores the cached flags without rebuilding
        // them.
        if (!force && uiFlagsApplied && immersiveMode == appliedMode) {
            window.getDecorView().setSystemUiVisibility(savedUiFlags);
            return;
        }
        // Bits are OR-ed onto the current visibility, so this method only adds flags and never
        // clears any.
        int flags = window.getDecorView().getSystemUiVisibility();
        // Sticky immersive fullscreen; mode 0 also hides the navigation bar.
        if (immersiveMode == 0) {
            flags |= 0x1b07;
        } else {
            flags |= 0x1905;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        savedUiFlags = flags;
        appliedMode = immersiveMode;
        uiFlagsApplied = true;
    }

    public final void adjustContentPadding() {
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        View childAt;
        int gravity;
        // Without content the padding steps are skipped, but scroll wrapping and the touch
        // listener still run.
        if (contentView == null || contentView.getChildCount() == 0) {
            // Nothing to adjust.
        } else {
            // Clipping is turned off so children may draw into the padding and beyond their
            // bounds.
            contentView.setClipChildren(false);
            contentView.setClipToPadding(false);
            childAt = contentView.getChildAt(0);
            View contentView1 = findViewById(R.id.viewA);
            if (contentView1 != null) {
                // 16 dp in pixels, applied on all sides only when the child has no padding at all;
                // at density 2.0 that is 32 px.
                int paddingPx = (int) TypedValue.applyDimension(1, 16.0f,
                        getContext().getResources().getDisplayMetrics());
                if (childAt.getPaddingLeft() == 0 && childAt.getPaddingTop() == 0
                        && childAt.getPaddingRight() == 0 && childAt.getPaddingBottom() == 0) {
                    childAt.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                }
                if (childAt instanceof ViewGroup) {
                    ViewGroup child = (ViewGroup) childAt;
                    child.setClipChildren(false);
                    child.setClipToPadding(false);
                }
                if (childAt instanceof LinearLayout) {
                    LinearLayout ll = (LinearLayout) childAt;
                    // The default is top-start. API 24 and later read the gravity directly, older
                    // versions read the mGravity field, and the default is kept if reflection
                    // fails.
                    gravity = 8388659;
                    if (Build.VERSION.SDK_INT >= 24) {
                        gravity = ll.getGravity();
                    } else {
                        try {
                            Field mGravityField = LinearLayout.class.getDeclaredField("mGravity");
                            mGravityField.setAccessible(true);
                            gravity = mGravityField.getInt(ll);
                        } catch (Throwable ignored) {
                        }
                    }
                    // Only a layout with no gravity at all is centered.
                    if (gravity == 0) {
                        ll.setGravity(17);
                    }
                }
            }
        }
        if (!scrollWrapped) {
            View wrapTarget = findViewById(R.id.viewA);
            if (wrapTarget instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) wrapTarget;
                if (group.getChildCount() != 0) {
                    // A true result from needsScrollWrap marks the content done without wrapping
                    // it, as does a ScrollView child anywhere in the group.
                    if (needsScrollWrap(group)) {
                        scrollWrapped = true;
                    } else if (group.getChildCount() == 1 && (group.getChildAt(0) instanceof ScrollView)) {
                        scrollWrapped = true;
                    } else {
                        int i = 0;
                        while (true) {
                            if (i >= group.getChildCount()) {
                                // Move all children into a vertical LinearLayout inside a ScrollView.
                                ArrayList<View> children = new ArrayList<>();
                                // Children are taken from index 0 until none remain, so their
                                // order carries over into the new column.
                                while (group.getChildCount() > 0) {
                                    View child = group.getChildAt(0);
                                    group.removeViewAt(0);
                                    children.add(child);
                                }
                                ScrollView scrollView = new ScrollView(getContext());
                                scrollView.setFillViewport(false);
                                scrollView.setOverScrollMode(1);
                                // 262144 is FOCUS_AFTER_DESCENDANTS, letting rows inside the
                                // scroll view take focus first; overscroll shows only when the
                                // content can scroll.
                                scrollView.setDescendantFocusability(262144);
                                scrollView.setClipToPadding(false);
                                LinearLayout linearLayout = new LinearLayout(getContext());
                                linearLayout.setOrientation(1);
                                // FrameLayout parameters because ScrollView lays out its child as
                                // a FrameLayout: full width and content height.
                                linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                                for (View item : children) {
                                    linearLayout.addView(item);
                                }
                                scrollView.addView(linearLayout);
                                // Parameters match the parent's class, so a LinearLayout parent
                                // gets LinearLayout params.
                                group.addView(scrollView,
                                        group instanceof LinearLayout
                                                ? new LinearLayout.LayoutParams(-1, -2)
                                                : new ViewGroup.LayoutParams(-1, -2));
                                scrollWrapped = true;
                                break;
                            }
                            if ((group.getChildAt(i) instanceof ScrollView)) {
                                scrollWrapped = true;
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
        }
        attachOutsideTouch();
    }

    /**
     * Returns true to leave children unwrapped: always for LiveExitDialog, for a horizontal
     * LinearLayout root, or when the root has a positive fixed height.
     */
    public final boolean needsScrollWrap(ViewGroup root) {
        if (this instanceof LiveExitDialog) {
            return true;
        }
        if (root instanceof LinearLayout && ((LinearLayout) root).getOrientation() == 0) {
            return true;
        }
        boolean hasFixedHeight;
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        hasFixedHeight = lp != null && lp.height > 0;
        return hasFixedHeight;
    }

    public final void attachOutsideTouch() {
        View contentView = findViewById(R.id.viewA);
        if (contentView == null) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }

        View dialogView = window.getDecorView();
        // One TouchHandler anchored on viewA goes on the decor view and the first content child,
        // replacing any earlier listener on them; without viewA nothing is attached.
        TouchHandler touchHandler = new TouchHandler(this, contentView, 0);
        dialogView.setOnTouchListener(touchHandler);
        ViewGroup contentRoot = (ViewGroup) findViewById(android.R.id.content);
        if (contentRoot != null && contentRoot.getChildCount() > 0) {
            contentRoot.getChildAt(0).setOnTouchListener(touchHandler);
        }
    }
}
