/*
 * Builds an interstitial ad card in code from an AdInfo. The constructor creates a white
 * RelativeLayout root sized from the screen, then creates the child views. getPortraitView or
 * getLandscapeView then sets layoutStyle, places each child with RelativeLayout rules keyed by
 * view ids, binds the ad's text and starts image loading. Local absolute paths are decoded at
 * once, while http(s) URLs go to ImageViewLoadTask, which sets the bitmap later through a weak
 * reference. layoutStyle (1 portrait, 2 landscape) drives every branch in the layout methods, and
 * the views list collects the root and the main children for callers.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InsertAdLayout {
    private AdInfo adData;
    private RelativeLayout rootLayout;
    private ImageView imageView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private Button actionButton;
    private TextView adTagView;
    /**
     * Filled in the order root, image, icon, title, desc, button by initRoot and createViews;
     * adTagView is never added, and getViews hands out this live list rather than a copy.
     */
    private List<View> views = new ArrayList();
    /**
     * Nothing in this class adds to this list, so it stays empty unless a caller fills the list
     * returned by getExtraViews.
     */
    private List<View> extraViews = new ArrayList();
    private int screenWidth;
    private int screenHeight;
    /**
     * Card width in pixels, set by createRootParams and reused for the 16:9 image height and for
     * the desc and button widths.
     */
    private int adWidth;
    /**
     * The constructor picks this from the device orientation, but getPortraitView and
     * getLandscapeView overwrite it before building.
     */
    private int layoutStyle;

    public InsertAdLayout(Context context, AdInfo adInfo) {
        this.adData = adInfo;
        if(DeviceUtils.getOrientation(context)==Configuration.ORIENTATION_PORTRAIT){
            this.layoutStyle=1;
        }else{
            this.layoutStyle=2;
        }
        // initRoot must run before createViews and before any layout call, because it creates
        // rootLayout and computes adWidth, which every later sizing step reads.
        this.initRoot(context);
        this.createViews(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 3.0, 48dp gives
     * 144.5 and becomes 144; at density 2.75, 8dp gives 22.5 and becomes 22.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    /**
     * imgFile must not be null, since toLowerCase is called on it first. A prefix of http, which
     * also covers https, loads asynchronously. A path starting with the file separator is decoded
     * on the calling thread. Anything else is only logged, and the view is left without an image.
     */
    private void loadImage(String imgFile, ImageView img) {
        if (!imgFile.toLowerCase().startsWith("http") && !imgFile.toLowerCase().startsWith("https")) {
            if (imgFile.startsWith(File.separator)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving the
                // memory of a large ad image.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile, options);
                if (bitmap != null) {
                    img.setImageBitmap(bitmap);
                } else {
                    AdLog.warnUntagged(String.format("Show network image(%s) failed, bitmap is null.", imgFile));
                }
            } else {
                AdLog.warnUntagged(String.format("Show network image(%s) failed.", imgFile));
            }
        } else {
            // The task keeps only a weak reference to img, so a pending download does not keep a
            // discarded view alive.
            new ImageViewLoadTask(img, imgFile).execute(new Void[0]);
        }
    }

    /**
     * Order matters here. readScreenSize fills the screen size that createRootParams turns into
     * adWidth and the root size. createRootParams also reads the orientation through rootLayout's
     * context, so rootLayout must exist first.
     */
    private void initRoot(Context context) {
        this.rootLayout = new RelativeLayout(context);
        this.rootLayout.setFocusable(true);
        this.readScreenSize();
        this.rootLayout.setLayoutParams(this.createRootParams());
        this.rootLayout.setBackgroundColor(Color.WHITE);
        this.views.add(this.rootLayout);
    }

    /**
     * The width is the card width, and the height keeps a 16:9 ratio with integer division: an
     * adWidth of 777 gives 777*9/16 = 437 pixels. The icon, title and button refer to this view's
     * id to sit below it.
     */
    private void layoutImage() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = this.adWidth;
        params.height = this.adWidth * 9 / 16;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.imageView.setId(6226178);
        // CENTER_CROP fills the 16:9 box and crops the overflow, so an image with another ratio is
        // not letterboxed.
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AdLog.debug("MeiZuAds_TT_INSERTAD_YS","IMAGE URL : "+adData.content.imageUrl);
        this.loadImage(adData.content.imageUrl, this.imageView);
        this.rootLayout.addView(this.imageView, params);
    }

    /**
     * Only creates and styles the children; they are added to rootLayout later by the layout
     * methods. The ids set here are what the BELOW and RIGHT_OF rules point to, so each referenced
     * child needs its own id.
     */
    private void createViews(Context context) {
        this.imageView = new ImageView(context);
        this.imageView.setId(6226178);
        this.iconView = new ImageView(context);
        this.iconView.setId(6226177);
        this.titleView = new TextView(context);
        this.titleView.setId(6226179);
        this.titleView.setMaxLines(1);
        this.descView = new TextView(context);
        this.descView.setId(6226180);
        this.descView.setMaxLines(2);
        this.actionButton = new Button(context);
        this.actionButton.setTextColor(Color.WHITE);
        // View.setBackground exists only from API 16, so older devices get a flat colour without
        // rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Eight values, an x and a y radius for each of the four corners, in raw pixels rather
            // than dp, so the rounding looks smaller on denser screens.
            float[] outerRadii = new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F};
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
            shapeDrawable.getPaint().setColor(Color.parseColor("#03a9f4"));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            this.actionButton.setBackground(shapeDrawable);
        } else {
            this.actionButton.setBackgroundColor(Color.parseColor("#03a9f4"));
        }

        // The tag view gets no id and is not added to views; no layout rule refers to it.
        this.adTagView = new TextView(context);
        this.views.add(this.imageView);
        this.views.add(this.iconView);
        this.views.add(this.titleView);
        this.views.add(this.descView);
        this.views.add(this.actionButton);
    }

    private void layoutAdTag() {
        this.adTagView.setTextColor(Color.WHITE);
        // The tag is then drawn at 0.72 alpha.
        this.adTagView.setBackgroundColor(Color.GRAY);
        this.adTagView.setTextSize(10.0F);
        this.adTagView.setAlpha(0.72F);
        // Padding and margins here are raw pixels, not dp, so the tag's inset shrinks on dense
        // screens.
        this.adTagView.setPadding(8, 0, 8, 0);
        this.adTagView.setText("广告");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The tag sits in the bottom-left corner over whatever is there.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(2, 0, 0, 2);
        this.rootLayout.addView(this.adTagView, params);
    }

    /**
     * Adds every child to rootLayout and reads layoutStyle throughout, so the style must be set
     * first, as both public getters do.
     */
    private void buildLayout(Context context){
        layoutImage();
        layoutIcon(context);
        layoutTitle(context);
        layoutButton(context);
        layoutDesc(context);
        // Keep this call last: RelativeLayout draws children in the order they are added, so a
        // child added later would cover the tag.
        layoutAdTag();
    }

    /**
     * The card takes 72% of the screen in one direction and derives the other from a fixed ratio.
     * Portrait: a width of 1080 gives adWidth 777 and height 777*913/640 = 1108. Landscape: a
     * height of 1080 gives 777 and adWidth 777*760/620 = 952. If readScreenSize could not read the
     * display, both sizes are 0 and so is the card.
     */
    private RelativeLayout.LayoutParams createRootParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        float scale = 0.72F;
        int h;
        // This follows the device orientation at construction time, not layoutStyle, so
        // getLandscapeView on a portrait device still gets the portrait card size.
        if(DeviceUtils.getOrientation(rootLayout.getContext())==Configuration.ORIENTATION_PORTRAIT){
            this.adWidth = (int)(this.screenWidth * scale);
            h = this.adWidth * 913 / 640;

        }else{
            h = (int)(this.screenHeight * scale);
            this.adWidth = h*760/620;
        }
        params.width = this.adWidth;
        params.height = h;
        return params;
    }

    /**
     * The icon is a fixed 48dp square whatever the card size. Style 1 centres it under the image;
     * style 2 puts it at the left edge with an 8dp inset.
     */
    private void layoutIcon(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.dpToPx(context, 48.0F), this.dpToPx(context, 48.0F));
        AdLog.debug("MeiZuAds_TT_INSERTAD_YS","ICON URL : "+adData.content.iconUrl);
        this.loadImage(adData.content.iconUrl, this.iconView);
        // Every style puts the icon under the image.
        params.addRule(RelativeLayout.BELOW, this.imageView.getId());
        if (this.layoutStyle == 1) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = this.dpToPx(context, 16.0F);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.topMargin = this.dpToPx(context, 16.0F);
            params.leftMargin = this.dpToPx(context, 8.0F);
        }

        this.rootLayout.addView(this.iconView, params);
    }

    /**
     * Reads the default display size through WindowManager. If the service is missing, the fields
     * keep their previous values, which are 0 on the first call.
     */
    private void readScreenSize() {
        WindowManager manager = (WindowManager)this.rootLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            this.screenWidth = metrics.widthPixels;
            this.screenHeight = metrics.heightPixels;
        }

    }

    /**
     * setTextSize with a bare float is in sp, so the title follows the user's font scale. Fake
     * bold thickens the normal typeface rather than switching to a bold one.
     */
    private void layoutTitle(Context context) {
        this.titleView.setId(6226179);
        this.titleView.setText(this.adData.content.title);
        this.titleView.setTextSize(16.0F);
        this.titleView.setTextColor(Color.parseColor("#333333"));
        this.titleView.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.layoutStyle == 1) {
            // Style 1 stacks the title under the icon; style 2 sets it to the right of the icon
            // and under the image.
            params.addRule(RelativeLayout.BELOW, this.iconView.getId());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.topMargin = this.dpToPx(context, 12.0F);
        } else {
            params.addRule(RelativeLayout.BELOW, this.imageView.getId());
            params.addRule(RelativeLayout.RIGHT_OF, this.iconView.getId());
            params.topMargin = this.dpToPx(context, 12.0F);
            params.leftMargin = this.dpToPx(context, 8.0F);
        }

        this.rootLayout.addView(this.titleView, params);
    }

    /**
     * Placed below the title in both styles. Style 1 centres a box 65% of the card wide (777 gives
     * 505). Style 2 starts it right of the icon at 50% of the card (952 gives 476). createViews
     * limits it to two lines.
     */
    private void layoutDesc(Context context) {
        this.descView.setId(6226180);
        this.descView.setTextSize(12.0F);
        this.descView.setText(this.adData.content.description);
        this.descView.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, this.titleView.getId());
        if (this.layoutStyle == 1) {
            params.width = (int)(this.adWidth * 0.65D);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.descView.setGravity(Gravity.CENTER);
            // This padding is in raw pixels, unlike the dp margins used in style 2.
            this.descView.setPadding(8, 8, 8, 8);
        } else {
            params.leftMargin = this.dpToPx(context, 8.0F);
            params.rightMargin = this.dpToPx(context, 8.0F);
            params.width = (int)(this.adWidth * 0.5D);
            params.addRule(RelativeLayout.RIGHT_OF, this.iconView.getId());
            this.descView.setGravity(Gravity.START);
        }

        this.rootLayout.addView(this.descView, params);
    }

    /**
     * Style 1 pins the button to the bottom centre of the card, 54% of the card wide (777 gives
     * 419) and 24dp above the edge. Style 2 aligns it right under the image, and its width comes
     * from its text plus 4dp padding.
     */
    private void layoutButton(Context context) {
        this.actionButton.setText("立即打开");
        this.actionButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.layoutStyle == 1) {
            this.actionButton.setTextSize(17.0F);
            params.width = (int)(this.adWidth * 0.54D);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = this.dpToPx(context, 24.0F);
        } else {
            this.actionButton.setTextSize(15.0F);
            params.addRule(RelativeLayout.BELOW, this.imageView.getId());
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = this.dpToPx(context, 16.0F);
            params.rightMargin = this.dpToPx(context, 8.0F);
            int padding = this.dpToPx(context, 4.0F);
            this.actionButton.setPadding(padding, padding, padding, padding);
        }

        this.rootLayout.addView(this.actionButton, params);
    }

    /**
     * Forces the landscape style whatever the device orientation, builds the children and returns
     * the root held by this instance.
     */
    public View getLandscapeView(Context context) {
        this.layoutStyle=2;
        this.buildLayout(context);
        return this.rootLayout;
    }

    ViewGroup getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Forces the portrait style, builds the children and returns the same root that getRootLayout
     * exposes.
     */
    public View getPortraitView(Context context) {
        this.layoutStyle=1;
        this.buildLayout(context);
        return this.rootLayout;
    }

    List<View> getViews() {
        return this.views;
    }

    List<View> getExtraViews() {
        return this.extraViews;
    }

    /**
     * Sets the loaded bitmap only if the image view is still reachable and a bitmap was produced;
     * otherwise the result is silently dropped.
     */
    static class ImageViewLoadTask extends BitmapLoadTask {
        private WeakReference<ImageView> imageRef;

        ImageViewLoadTask(ImageView imageView, String url) {
            super(url);
            this.imageRef = new WeakReference(imageView);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            ImageView imageView = this.imageRef.get();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

        }
    }
}
