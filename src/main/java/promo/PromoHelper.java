/*
 * Shows a one-time hint panel and records, in the activity's private preferences, whether hints
 * may still appear. needShowHint combines a per-instance flag with the stored "never show" key.
 * showPromo checks it, makes the hint layout visible, wires its two buttons and then clears the
 * flag. A separate key, read by shouldShowShapeNotice and set by markShapeNoticeShown, tracks the
 * notice before saving.
 */
package promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.branelor.textonphoto2.tepho_textonphoto2.MainActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

/**
 * Механизм показа подсказки
 */
public class PromoHelper {

    private boolean firstShowHint = true;
    private boolean isNowShow = false;

    private static String beforeSaving = "BEFORE_SAVING";
    private static String neverShow = "NEVER_SHOW_AGAIN";

    //Тип подсказки
    public static int SHAPE_PROMO = 1;

    private LinearLayout convertView;

    private RelativeLayout mParentLayout = null;

    private int sizeHintWidth = 200;
    private int sizeHintHeight = 250;

    //Показывать ли подсказку перед сохранением
    public boolean shouldShowShapeNotice(AppCompatActivity mActivity){
        SharedPreferences pref = mActivity.getPreferences(Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install shows the notice until markShapeNoticeShown
        // stores 1.
        int value = pref.getInt(beforeSaving, 0);
        return value == 0;
    }

    //Показывать ли подсказку из любого места
    boolean needShowFromPref(AppCompatActivity mActivity){
        SharedPreferences pref = mActivity.getPreferences(Context.MODE_PRIVATE);
        int value = pref.getInt(neverShow, 0);
        return value == 0;
    }

    //Надо ли показывать подсказку.
    //Условия показа
    //1. Не должны стоять отметки "Больше не показывать"
    //2. Единственный показ в рамках сессии
    public boolean needShowHint(AppCompatActivity mActivity){
        // firstShowHint lives only in this helper instance, so a new PromoHelper can show the hint
        // again unless "never show" is stored.
        return firstShowHint && needShowFromPref(mActivity);
    }

    //Больше не показывать подсказку
    public void neverShowAgain(AppCompatActivity mActivity){
        SharedPreferences pref = mActivity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(neverShow, 1);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next needShowFromPref already reads 1.
        ed.apply();
    }

    public void markShapeNoticeShown(AppCompatActivity mActivity){
        SharedPreferences pref = mActivity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(beforeSaving, 1);
        ed.apply();
    }

    public void showPromo(RelativeLayout mLayout, int hintOrientation, final MainActivity mCtxMainActivity){
        // The layout's context must be an AppCompatActivity; getPreferences keeps a file per
        // activity, so reads and writes must go through the same one.
        if (!needShowHint((AppCompatActivity) mLayout.getContext())){
            return;
        }

        mParentLayout = mLayout;
        Button mBtnClose;
        Button mBtnNeverShow;

        View mLayHint = mCtxMainActivity.findViewById(R.id.hintLayout);
        mLayHint.setVisibility(View.VISIBLE);
        mBtnNeverShow = mCtxMainActivity.findViewById(R.id.btnNeverShowHint);
        mBtnNeverShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Never show" stores the flag and hides the panel; the close button only hides
                // it.
                neverShowAgain((AppCompatActivity) mParentLayout.getContext());
                mCtxMainActivity.findViewById(R.id.hintLayout).setVisibility(View.GONE);
            }
        });
        mBtnClose = mCtxMainActivity.findViewById(R.id.btnCloseHint);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtxMainActivity.findViewById(R.id.hintLayout).setVisibility(View.GONE);
            }
        });
        // Clearing the flag makes any later call on this instance return at the check above.
        firstShowHint = false;
        isNowShow = true;
    }

}
