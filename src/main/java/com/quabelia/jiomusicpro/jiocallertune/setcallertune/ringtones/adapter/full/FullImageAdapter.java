/*
 * Backs a swipeable full-screen wallpaper viewer. Each pager page inflates a layout, loads its
 * item's medium image by URL through Glide, and refreshes the size and dimension labels that
 * FullActivity holds as static views. The constructor copies its arguments into static fields, so
 * the static dialog helpers use the list and context of the most recently built adapter.
 * FullActivity's views and pager must exist before any page or dialog is built. Tapping an image
 * toggles FullActivity's overlay controls and closes its floating menu. The details dialog can
 * open the report dialog, which validates its form before checking connectivity.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.full;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview.FullActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.util.List;

public class FullImageAdapter extends PagerAdapter {

    public static File file;

    public static Dialog detailsDialog, flagDialog;
    /**
     * Text of the checked reason in the report dialog, or empty when the selection is cleared;
     * only the radio listener sets it.
     */
    public static String radioText;
    public static ApiInterface apiInterface;
    public static RadioGroup radioGroup;
    public static EditText edtReportText, edtEmail;
    /**
     * These statics are shared by every instance and by the static dialog methods, and each
     * constructor call overwrites them, so showFlagDialog and showDetailsDialog read the last
     * adapter's list and context.
     */
    public static Activity activity;
    public static Context mContext;
    public static List<Latest_dataJson> imgLists;
    public static String key, auth_token;
    public static DataBaseHandler handler;
    public static ProgressBar progressBar;
    public static WallpaperManager myWallpaperManager;

    private LayoutInflater inflater;
    /**
     * This instance field is reassigned on every instantiateItem call, so it refers to the most
     * recently built page's image, not necessarily the one on screen.
     */
    ImageView imgBackground;

    // constructor

    public FullImageAdapter(Activity activity, Context mContext, List<Latest_dataJson> imgLists, String key, String auth_token) {
        this.activity = activity;
        this.mContext = mContext;
        this.imgLists = imgLists;
        this.inflater = LayoutInflater.from(mContext);
        this.key = key;
        this.auth_token = auth_token;

        handler = new DataBaseHandler(mContext);
        myWallpaperManager = WallpaperManager.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // The page count follows the list's size, so the list must be non-null when the pager asks
        // for it.
        return imgLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so a page matches only
        // its own view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated with attachToRoot false so it can be added at index 0 below, after its contents
        // are set up.
        View viewLayout = inflater.inflate(R.layout.activity_full_img_item, container, false);

        // Any exception in this block is printed and skips addView, so the page view is returned
        // without being in the container; for example, a non-numeric size makes Long.valueOf throw
        // a NumberFormatException.
        try {
            imgBackground = viewLayout.findViewById(R.id.imgBackground);
            progressBar = viewLayout.findViewById(R.id.progressBar_cyclic);

            // The labels read the pager's current item rather than position. If item 3 is on
            // screen while the pager builds page 4, the labels still show item 3's width and
            // height, stacked on three lines by the <br> tags.
            FullActivity.txtDimension.setText(Html.fromHtml(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_width() + "<br>*<br>" + imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_height()));

            // A size of "false", in any case, shows 0; otherwise the string is parsed as a byte
            // count and formatted by getFileSize.
            if (imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_size().equalsIgnoreCase("false")) {
                FullActivity.txtSize.setText("0");
            } else {
                String fileSize = AppController.getFileSize(Long.valueOf(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_size()));
                FullActivity.txtSize.setText(fileSize);
            }

            // The URL joins the category base from AppController, this position's category name,
            // the medium folder and the image name.
            Glide.with(mContext).load(AppController.ApiCateImageFolderMoreKey()
                    + imgLists.get(position).getCat_name() + "/medium/"
                    + imgLists.get(position).getImage_name()).into(imgBackground);

            // Tapping any page toggles the overlay controls and then closes the floating menu if
            // it is open.
            imgBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllIcon();
                    closeFabMenu();
                }
            });

            container.addView(viewLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no adapter state, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public static void closeFabMenu() {
        // Closes FullActivity's floating menu only when it reports being open, so otherwise the
        // call does nothing.
        if (FullActivity.fabMenu.isOpened()) {
            FullActivity.fabMenu.close(true);
        }
    }

    private void showAllIcon() {
        // fabShare's visibility decides the direction: all five overlay views are hidden together
        // when it is visible and shown together otherwise, which keeps them in step.
        if (FullActivity.fabShare.getVisibility() == View.VISIBLE) {
            FullActivity.fabShare.setVisibility(View.GONE);
            FullActivity.fabMenu.setVisibility(View.GONE);
            FullActivity.imgMore.setVisibility(View.GONE);
            FullActivity.imgBack.setVisibility(View.GONE);
            FullActivity.lyImageDetails.setVisibility(View.GONE);
        } else {
            FullActivity.fabShare.setVisibility(View.VISIBLE);
            FullActivity.fabMenu.setVisibility(View.VISIBLE);
            FullActivity.imgMore.setVisibility(View.VISIBLE);
            FullActivity.imgBack.setVisibility(View.VISIBLE);
            FullActivity.lyImageDetails.setVisibility(View.VISIBLE);
        }
    }

    public static void showFlagDialog() {
        // Builds a fresh report dialog on each call and replaces the static flagDialog reference.
        // It needs mContext and imgLists from a constructed adapter, and uses the pager's current
        // item for the ID shown.
        flagDialog = new Dialog(mContext, R.style.FullView);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        flagDialog.show();

        TextView imgId = flagDialog.findViewById(R.id.imgId);
        TextView txtCancel = flagDialog.findViewById(R.id.txtCancel);
        TextView txtReportItem = flagDialog.findViewById(R.id.txtReportItem);
        edtReportText = flagDialog.findViewById(R.id.edtReportText);
        edtEmail = flagDialog.findViewById(R.id.edtEmail);
        radioGroup = flagDialog.findViewById(R.id.radioGroup);
        radioGroup.clearCheck();

        imgId.setText("Item ID : " + imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_name());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // checkedId is -1 when the selection is cleared, and findViewById then finds no
                // button, so both cases store an empty reason.
                if (radioButton == null || checkedId <= -1) {
                    radioText = "";
                } else {
                    radioText = radioButton.getText().toString();
                }
            }
        });

        txtReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure. A reason must be chosen,
                // both fields must be non-empty, and the email must pass isEmailValid; after that,
                // a missing connection shows the check-internet toast.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.all_field_mandatory));
                } else if (edtEmail.getText().toString().matches("") || edtReportText.getText().toString().matches("")) {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.all_field_mandatory));
                } else {
                    if (AppController.isEmailValid(edtEmail.getText().toString())) {
                        if (!AppController.isConnectedToInternet(mContext)) {
                            AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                        }
                    } else {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.email_not_valid));
                    }
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the static reference, which is this dialog unless a later call
                // has replaced it.
                flagDialog.dismiss();
            }
        });
    }

    public static void showDetailsDialog() {
        // Shows a details dialog for the pager's current item, reading its name, resolution, size
        // and counts from that list entry and loading its thumb image.
        detailsDialog = new Dialog(mContext, R.style.FullView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.dialog_img_details);
        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailsDialog.show();
        ImageView imgProfile = detailsDialog.findViewById(R.id.profile_image);
        TextView img_name = detailsDialog.findViewById(R.id.txtImageName);
        TextView img_size = detailsDialog.findViewById(R.id.txtImageSize);
        TextView img_resolution = detailsDialog.findViewById(R.id.txtImageResoultion);
        TextView img_report = detailsDialog.findViewById(R.id.txtImageReport);
        TextView txtView = detailsDialog.findViewById(R.id.txtView);
        TextView txtDwnlad = detailsDialog.findViewById(R.id.txtDwnlad);
        TextView txtLike = detailsDialog.findViewById(R.id.txtLike);
        // OR-ing in the underline flag keeps the existing paint flags and adds an underline to the
        // report link.
        img_report.setPaintFlags(img_report.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        img_name.setText(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_name());
        img_resolution.setText(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_width() + "*" + imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_height());
        // The raw size set here is replaced below. A "false" size is shown as the text false,
        // unlike the 0 used on the page label, and any other value is formatted via getFileSize.
        img_size.setText(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_size());
        if (imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_size().equalsIgnoreCase("false")) {
            img_size.setText(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_size());
        } else {
            img_size.setText(AppController.getFileSize(Long.valueOf(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_size())));
        }
        // View, download and like counts are shown as the strings the model returns.
        txtView.setText(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_viewer());
        txtDwnlad.setText(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_download());
        txtLike.setText(imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_like());

        // Uses the thumb folder instead of medium; otherwise the URL follows the same scheme as
        // the page image.
        Glide.with(mContext).load(AppController.ApiCateImageFolderMoreKey() + imgLists.get(FullActivity.mPager.getCurrentItem()).getCat_name() + "/thumb/" + imgLists.get(FullActivity.mPager.getCurrentItem()).getImage_name()).into(imgProfile);
        img_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report dialog over this one; detailsDialog stays open underneath.
                showFlagDialog();
            }
        });
    }
}
