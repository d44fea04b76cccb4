/*
 * Pages through wallpapers full screen, one page per list entry, loading each page's medium-size
 * image with Glide. Building a page also writes the dimensions and size of the pager's current
 * item into FullDataActivity's static views, and tapping the image shows or hides the activity's
 * overlay controls. The static dialog methods show details for the current item and a report form
 * opened from those details. The constructor sets the static state, including the list, Context
 * and database handler, and the static methods read it, so an adapter must be constructed before
 * any of them is called. FullDataActivity.mPager must also exist before pages or dialogs are
 * built.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.full;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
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
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview.FullDataActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiInterface;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list.Wallpaper_datalist_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import java.io.File;
import java.util.List;

public class FullDataImageAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    /**
     * The constructor assigns these static fields through this, so the static methods see the most
     * recently constructed adapter's values.
     */
    public static Context mContext;
    public static List<Wallpaper_datalist_dataJson> imgLists;
    /**
     * radioText is updated by the report dialog's radio listener and keeps its value between
     * dialogs.
     */
    public static String radioText, key, auth_token;
    public static Dialog detailsDialog;
    public static DataBaseHandler handler;
    public static RadioGroup radioGroup;
    public static EditText edtReportText, edtEmail;
    /**
     * Overwritten for each page built, so after several pages it refers to the last one created,
     * not the page on screen.
     */
    ImageView imgBackground;
    /**
     * Like imgBackground, this refers to the last page built.
     */
    public static ProgressBar progressBar;
    public static Activity activity;
    public static WallpaperManager myWallpaperManager;
    public static ApiInterface apiInterface;
    public static Dialog flagDialog;
    public static File file;

    public FullDataImageAdapter(Activity activity, Context mContext, List<Wallpaper_datalist_dataJson> imgLists, String key, String auth_token) {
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page View returned by instantiateItem, which is also why
        // isViewFromObject can compare with equals.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imgLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without attaching, because it is added explicitly at index 0 further down.
        final View view = inflater.inflate(R.layout.activity_full_img_item, container, false);
        try {
            imgBackground = view.findViewById(R.id.imgBackground);
            progressBar = view.findViewById(R.id.progressBar_cyclic);
            FullDataActivity.txtDimension.setText(Html.fromHtml(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_width() + "<br>*<br>" + imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_height()));

            // "false" in any letter case shows as "0". Any other value is parsed with
            // Long.valueOf, and a non-numeric value throws NumberFormatException, which the catch
            // below absorbs.
            if (imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_size().equalsIgnoreCase("false")) {
                FullDataActivity.txtSize.setText("0");
            } else {
                String size = AppController.getFileSize(Long.valueOf(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_size()));
                FullDataActivity.txtSize.setText(size);
            }

            // Uses this page's position, so each page loads its own image. The URL is base +
            // category + "/medium/" + image name, for example base + "Nature/medium/a.jpg".
            Glide.with(mContext)
                    .load(AppController.ApiCateImageFolderMoreKey() + imgLists.get(position).getCat_name() + "/medium/" + imgLists.get(position).getImage_name())
                    .into(imgBackground);

            // Tapping the image shows or hides the overlay and always closes the fab menu.
            imgBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllIcon();
                    closeFabMenu();
                }
            });


            // If an exception occurs before this line, the view is returned without being attached
            // to the container.
            container.addView(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Does nothing when the menu is already closed.
     */
    public static void closeFabMenu() {
        if (FullDataActivity.fabMenu.isOpened()) {
            FullDataActivity.fabMenu.close(true);
        }
    }

    /**
     * fabShare's visibility decides the new state, and all five views get the same state, so they
     * always show and hide together. For example, when fabShare is VISIBLE, all five become GONE.
     */
    private void showAllIcon() {
        if (FullDataActivity.fabShare.getVisibility() == View.VISIBLE) {
            FullDataActivity.fabShare.setVisibility(View.GONE);
            FullDataActivity.fabMenu.setVisibility(View.GONE);
            FullDataActivity.imgMore.setVisibility(View.GONE);
            FullDataActivity.imgBack.setVisibility(View.GONE);
            FullDataActivity.lyImageDetails.setVisibility(View.GONE);
        } else {
            FullDataActivity.fabShare.setVisibility(View.VISIBLE);
            FullDataActivity.fabMenu.setVisibility(View.VISIBLE);
            FullDataActivity.imgMore.setVisibility(View.VISIBLE);
            FullDataActivity.imgBack.setVisibility(View.VISIBLE);
            FullDataActivity.lyImageDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call builds a new dialog and replaces flagDialog, edtReportText, edtEmail and
     * radioGroup with that dialog's views. The item ID comes from the pager's current item.
     */
    public static void showFlagDialog() {
        flagDialog = new Dialog(mContext, R.style.FullView);
        flagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        flagDialog.setContentView(R.layout.dialog_img_flag);
        flagDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        flagDialog.show();

        TextView txtItemId = flagDialog.findViewById(R.id.imgId);
        TextView txtCancel = flagDialog.findViewById(R.id.txtCancel);
        TextView txtReportItem = flagDialog.findViewById(R.id.txtReportItem);

        edtReportText = flagDialog.findViewById(R.id.edtReportText);
        edtEmail = flagDialog.findViewById(R.id.edtEmail);

        radioGroup = flagDialog.findViewById(R.id.radioGroup);
        // Runs before the listener is attached, so it fires no change and radioText keeps any
        // value from an earlier dialog.
        radioGroup.clearCheck();
        txtItemId.setText("Item ID : " + imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_name());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // A found button with a non-negative id sets radioText to its label; a cleared
                // group (-1) sets it to an empty string.
                if (radioButton != null && checkedId > -1) {
                    radioText = radioButton.getText().toString();
                } else {
                    radioText = "";
                }
            }
        });

        txtReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a reason must be selected, then email and text must be
                // non-empty (matches("") is true only for ""), then the email must be valid, then
                // the device must be online. Each failing check shows its own toast.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.all_field_mandatory));
                } else if (edtEmail.getText().toString().matches("")
                        || edtReportText.getText().toString().matches("")) {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.all_field_mandatory));
                } else if (!AppController.isEmailValid(edtEmail.getText().toString())) {
                    AppController.showToast(mContext, mContext.getResources().getString(R.string.email_not_valid));
                } else {
                    if (!AppController.isConnectedToInternet(mContext)) {
                        AppController.showToast(mContext, mContext.getResources().getString(R.string.check_internet));
                    }
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagDialog.dismiss();
            }
        });
    }

    /**
     * Builds a new dialog each call and fills it from the pager's current item.
     */
    public static void showDetailsDialog() {
        detailsDialog = new Dialog(mContext, R.style.FullView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.dialog_img_details);
        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        detailsDialog.show();

        ImageView profileImage = detailsDialog.findViewById(R.id.profile_image);
        TextView txtImageName = detailsDialog.findViewById(R.id.txtImageName);
        TextView txtImageSize = detailsDialog.findViewById(R.id.txtImageSize);
        TextView txtImageResoultion = detailsDialog.findViewById(R.id.txtImageResoultion);
        TextView txtImageReport = detailsDialog.findViewById(R.id.txtImageReport);
        TextView txtView = detailsDialog.findViewById(R.id.txtView);
        TextView txtDwnlad = detailsDialog.findViewById(R.id.txtDwnlad);
        TextView txtLike = detailsDialog.findViewById(R.id.txtLike);

        // OR-ing in the underline flag keeps the paint flags the text view already has.
        txtImageReport.setPaintFlags(txtImageReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtImageName.setText(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_name());
        txtImageResoultion.setText(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_width() + "*" + imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_height());

        // Here "false" is shown as the literal text "false", while the page label shows "0". Any
        // other value is replaced by the getFileSize result.
        txtImageSize.setText(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_size());
        if (imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_size().equalsIgnoreCase("false")) {
            txtImageSize.setText(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_size());
        } else {
            String size = AppController.getFileSize(Long.valueOf(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_size()));
            txtImageSize.setText(size);
        }

        txtView.setText(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_viewer());
        txtDwnlad.setText(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_download());
        txtLike.setText(imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_like());


        // Loads the same thumb-size path that the list adapter uses for this item.
        Glide.with(mContext).load(AppController.ApiCateImageFolderMoreKey() + imgLists.get(FullDataActivity.mPager.getCurrentItem()).getCat_name() + "/thumb/" + imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_name()).into(profileImage);

        txtImageReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report dialog opens on top of the details dialog, which stays open.
                showFlagDialog();
            }
        });

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }


}
