// Stand-in for BasePopup 1.x's BasePopupWindow (a replacement written from the app's callers): a full-screen
// PopupWindow over the activity built from the subclass's onCreatePopupView(). Its anima view plays the show
// animation/animator when shown and the exit animator before it closes; a tap on the click-to-dismiss view closes it.
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    protected Activity mContext;
    protected View mPopupView;
    protected View mAnimaView;
    private final PopupWindow mPopupWindow;

    public BasePopupWindow(Activity context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /** The popup's content, usually createPopupById(layout). */
    public abstract View onCreatePopupView();

    /** The view that the animations move. */
    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    public Animator initShowAnimator() {
        return null;
    }

    public Animator initExitAnimator() {
        return null;
    }

    public View createPopupById(int resId) {
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    public void showPopupWindow() {
        // Asked for here, not in the constructor, because subclasses find that view after super() returns.
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), 0, 0, 0);
        if (mAnimaView != null) {
            Animation animation = initShowAnimation();
            Animator animator = initShowAnimator();
            if (animation != null) {
                mAnimaView.startAnimation(animation);
            } else if (animator != null) {
                animator.start();
            }
        }
    }

    public void dismiss() {
        Animator exit = mAnimaView == null ? null : initExitAnimator();
        if (exit == null) {
            mPopupWindow.dismiss();
            return;
        }
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPopupWindow.dismiss();
            }
        });
        exit.start();
    }
}
