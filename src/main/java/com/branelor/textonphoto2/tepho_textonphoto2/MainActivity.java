/*
 * Runs the main editor screen for placing text and shapes on a photo and saving the result. A
 * photo reaches the preview ImageView from the launch intent, the gallery, a content picker or the
 * camera. Picasso loads URIs, and a file path is decoded directly when there is no URI. Text
 * layers live in EditorHelper and shapes in ShapeManager; both are edited through panels opened by
 * TextEditorController. On save, the photo is reloaded at the chosen size and passed on a worker
 * thread to ImageFiles.saveEditedBitmap, together with the preview matrix and the scale ratio.
 * Purchase state from PurchaseViewModel feeds AdPolicy, which decides whether the banner, with its
 * timer-driven refresh, and the interstitial (or a promo screen capped per day) are shown.
 */
package com.branelor.textonphoto2.tepho_textonphoto2;

import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.BIG_AD_LIMIT;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.DEFAULT_AD_REFRESH_MILLIS;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.FONT_EXTENSIONS;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.FORMAT_JPEG;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.FORMAT_PNG;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.FORMAT_WEBP;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.KEY_BIG_AD_COUNT;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.KEY_BIG_AD_DATE;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.KEY_MAIN_REFRESH;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.LOG_TAG;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.PREFS_NAME;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.PREVIEW_RESOLUTIONS;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.SIZE_ORIGINAL;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.SIZE_MAX;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.UNIT_SUFFIX_PX;
import static com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.ZIP_EXTENSIONS;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants.EditorPanel;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeContainer;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeData;
import com.branelor.textonphoto2.tepho_textonphoto2.Shape.ShapeManager;
import com.branelor.textonphoto2.tepho_textonphoto2.invertory.InventoryApplication;
import com.branelor.textonphoto2.tepho_textonphoto2.ourapps.BigOurAdActivity;
import com.branelor.textonphoto2.tepho_textonphoto2.preferencesQuantity.SettingsActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import billing.PurchaseViewModel;
import filepicker.FilePicker;
import app.font.FavoriteFont;
import app.font.FontImporter;
import app.gradient.GradientSpec;
import overlay.EditorHelper;
import overlay.TextPhotoOverlay;
import photosave.ImageFiles;
import photosave.StatusLog;
import promo.PromoHelper;
import texture.TextureSource;
import util.AdPolicy;
import app.color.BitmapRotator;
import app.color.ShapeNames;
import app.color.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    /**
     * Created in onCreate after the first preview load; panel switching (openMode, onClickButton,
     * resetPanels) is delegated to it, so it must exist before any of those calls.
     */
    public TextEditorController controller;
    /**
     * Owns the text layers. Its currentLayer is the target of every font, gradient, value, texture
     * and pinch-scale change made from this screen; those calls do nothing while it is null.
     */
    EditorHelper editorHelper = new EditorHelper();
    /**
     * A null value is what hasNoImage tests. The preview is then decoded from imagePath instead of
     * being loaded by Picasso, and saving uses the in-memory bitmap.
     */
    Uri imageUri = null;
    String outputName;
    /**
     * Both sizes are overwritten in onCreate with the display size in pixels. They size the
     * Picasso preview box and the save-time box, and viewHeight decides isSmallScreen.
     */
    int viewWidth = 300;
    int viewHeight = 400;
    int counter = 0;
    int flag = 0;
    // current rotation
    float rotation = 0;
    /**
     * Holds the decoded preview only on the file-path route (imageSource 3). rotateImage rotates
     * it in place, and loadImageForSaving saves it directly.
     */
    Bitmap bitmap = null;
    /**
     * The preview is requested at twice the display size (before onlyScaleDown). scale is the
     * save-time factor, and renderAndSave passes scale / baseScale as the ratio of the saved
     * bitmap to the preview.
     */
    float baseScale = 2.0f;
    float scale = baseScale;
    String imagePath;
    /**
     * Snapshot of the preview ImageView matrix. Its MTRANS_Y is sent to the text layers as the top
     * offset, and the whole array is passed to the save routine.
     */
    float[] matrixValues = new float[9];
    /**
     * Set in launchCamera and read in onActivityResult for request code 0. The camera writes to
     * the output URI, so this path is the only way back to the photo.
     */
    private String cameraPhotoPath = null;
    /**
     * Raw list of file paths handed to FilePicker as the preselection and refilled from its result
     * for font import.
     */
    private ArrayList selectedDocs = new ArrayList();
    FontImporter fontManager = new FontImporter();
    private String tag = MainActivity.class.getSimpleName();
    /**
     * Replaced at the start of each save. renderAndSave appends notes about the resolution, and
     * the list is handed to ImageFiles with the bitmap.
     */
    private StatusLog messageLog = new StatusLog();
    // 1 - картинка загружена через Picasso, 3 - из файла
    private int imageSource = 0;
    /**
     * NONE means a picked or captured image replaces the photo. The texture panels send the image
     * to applyTexture instead. setImageSource and onActivityResult read it but never reset it.
     */
    private EditorPanel pendingAction = EditorPanel.NONE;
    /**
     * Guards the size-confirmation dialog in the settings dialog so repeated radio changes open at
     * most one at a time.
     */
    private boolean dialogShowing = false;
    /**
     * Counts failed Picasso loads during one save. 0 is the first attempt, and each retry lowers
     * the requested size one step.
     */
    private int resolutionStep = 0; // стандартый размер

    private FirebaseAnalytics analytics;
    private ShapeManager shapeStore = new ShapeManager();

    private PromoHelper promoHelper = new PromoHelper();

    // переменные для рекламы
    AdRequest adRequest;
    private BannerAdView bannerAd = null;
    private InterstitialAdLoader interstitialLoader = null;
    private InterstitialAd interstitialAd;

    /**
     * Created in initPurchaseAndAds. isPremium and many click handlers dereference it, so it has
     * to exist before initAds and before the purchase observer fires.
     */
    private  AdPolicy adPolicy;

    /**
     * Milliseconds between banner refreshes. It is replaced by the remote value times 1000 after a
     * successful fetch and again in each onResume.
     */
    private long refreshIntervalMs = DEFAULT_AD_REFRESH_MILLIS;
    /**
     * Created lazily by scheduleAdRefresh and dropped in onPause, because a cancelled
     * java.util.Timer cannot take new tasks.
     */
    private Timer refreshTimer = null;

    /**
     * Wall-clock time of the last scheduling, or -1 before the first. onPause uses it to add the
     * time the banner was already on screen.
     */
    private Long adShowStart = -1L;
    /**
     * Banner display time carried across pauses. scheduleAdRefresh subtracts it from the interval
     * so a resume only waits for the rest.
     */
    private Long elapsedAdTime = 0L;
    private boolean refreshScheduled = false; // mutex for creating single time

    /**
     * Photo picker result handler. A null URI means the user backed out. Otherwise the URI goes
     * through setImageSource, so pendingAction decides whether it becomes the photo or a texture.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri->{
        if (uri != null) {
            setImageSource(uri);
        } else {
            Log.d(LOG_TAG, "No media selected");
        }
    });

    // биллинг
    private PurchaseViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before lockOrientation and before any findViewById in the calls
        // below.
        setContentView(R.layout.activity_main);
        lockOrientation();

        // Pads the root container by the system bar and display cutout insets and consumes them,
        // so content is not drawn under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.container), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // The setting is only logged here; the ad type is not used further in this method.
        int bigAdType = SettingsActivity.readAdType(this);
        Log.d(LOG_TAG, "adType " + bigAdType);

        // инициализация реклама yandex
        MobileAds.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                // Ad SDK initialized
            }
        });

        // Analytics instance used after each save to log one event per shape.
        analytics = FirebaseAnalytics.getInstance(this);
        // получить разрешение яэкрана устройства
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Display size in pixels, for example 1080 x 2340 on a tall phone held upright; it is
        // taken once and not updated later.
        display.getSize(size);
        viewWidth = size.x;
        viewHeight = size.y;
        // get the Uri of the selected image
        Intent intent = getIntent();
        // Data URI of the launch intent, which may be null. Then only the pathImg extra identifies
        // the photo, and updatePreview decodes it from the file.
        imageUri = intent.getData();

        // получить ссылку на изображение
        imagePath = intent.getStringExtra("pathImg");
        // загрузка изображения
        updatePreview();
        // путь сохранения изображения тоже здесь берется
        outputName = ImageFiles.getSavePathPrefix(this);
        // иницилизхировать контроллер интерфейса
        this.controller = new TextEditorController(this);

        hideBanner(); // сразу прячем рекламу
        // инициализация слоя с текстом
        editorHelper.addLayer(this);
        // обработчик распознавания жестов
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        // Must come before initAds, whose checkPurchaseAndOpen calls isPremium and so needs
        // adPolicy.
        initPurchaseAndAds();

        // интервал обновления баннера из remote config
        fetchRemoteConfig();

        // инициализация проверки согласие пользователя
        initAds();

        // получение покупок
        PurchaseViewModel.Factory factory = new PurchaseViewModel.Factory(((InventoryApplication) getApplication()).appContainer.purchaseRepository);
        viewModel = new ViewModelProvider(this,factory).get(PurchaseViewModel.class);
        // Messages are string resource ids, shown as toasts through showMessage.
        viewModel.getMessages().observe(this,this::showMessage);

        getLifecycle().addObserver(viewModel.getLifecycleObserver());

        // Fires whenever the purchase state of the pro product id changes. A change to false only
        // updates the flag in adPolicy; the banner and buttons are touched only when premium
        // becomes true.
        viewModel.isPurchased("com.branelor.textonphoto2.pro").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ispremium) {
                adPolicy.setPremium(ispremium);
                // обновить кнопки премиум
                if(isPremium()) updatePremiumButtons();
            }
        });
    } // end of onCreate

    /**
     * Sets a minimum fetch interval of 3600 seconds, so repeated launches within an hour reuse the
     * cached values. Any exception in setup is swallowed, leaving refreshIntervalMs unchanged.
     */
    private void fetchRemoteConfig(){
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings
                    .Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();

            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener() {
                @Override
                public void onComplete(@NonNull Task task) {
                    if (task.isSuccessful()) {
                        // The remote value is taken as seconds. 60 becomes 60000 ms. If the fetch
                        // fails or throws, refreshIntervalMs keeps DEFAULT_AD_REFRESH_MILLIS.
                        refreshIntervalMs = remoteConfig.getLong(KEY_MAIN_REFRESH) * 1000L;
                    }
                }
            });
        } catch (Exception e){
        }
    }

    /**
     * Converts a resource id from the view model into a toast.
     */
    private void showMessage(Integer resId) {
        ToastUtils.showMessage(this, getString(resId));
    }

    /**
     * Selects the shape in the store first, so the SHAPE_PROP panel opened next shows that shape's
     * values.
     */
    public void selectShape(ShapeContainer shape) {
        this.shapeStore.selectShape(shape);
        controller.openMode(EditorPanel.SHAPE_PROP, null);
    }

    /**
     * Measured in pixels against the display height read in onCreate. A 720-pixel-tall screen
     * counts as small; a 2340-pixel one does not.
     */
    private boolean isSmallScreen() {
        return viewHeight < 1200;
    }

    /**
     * Hides the banner only on small screens; on taller screens it stays visible while text is
     * edited.
     */
    public void hideBanner() {
        if (!isSmallScreen()) return;
        if (this.bannerAd != null)
            this.bannerAd.setVisibility(View.GONE);
    }

    /**
     * Fixes the activity to the orientation it has now, computed from the current rotation and
     * size.
     */
    public void lockOrientation() {
        setRequestedOrientation(computeOrientation());
    }

    public void selectLayer(TextPhotoOverlay layer) {
        editorHelper.selectLayer(layer);
    }

    /**
     * Does nothing when no text layer is selected.
     */
    public void applyFont(FavoriteFont font) {
        if (editorHelper.currentLayer != null) {
            editorHelper.currentLayer.setFont(font);
        }
    }

    /**
     * SHAPE_GRADIENT goes to the selected shape. Every other panel goes to the current text layer
     * with offsets 0, 0, and is dropped when none is selected.
     */
    public void applyGradient(EditorPanel action, GradientSpec gradientSpec) {
        if (action == EditorPanel.SHAPE_GRADIENT) {
            shapeStore.setGradient(gradientSpec);
        } else if (editorHelper.currentLayer != null) {
            editorHelper.currentLayer.applyGradient(action, gradientSpec, 0, 0);
        }
    }

    /**
     * The nine shape actions listed here are sent to the shape store. All other actions go to the
     * current text layer, if there is one.
     */
    public void applyValue(EditorPanel action, int value) {
        if (action != EditorPanel.SHAPE_COLOR &&
                action != EditorPanel.SHAPE_TRANSPARENCY &&
                action != EditorPanel.SHAPE_SIZE &&
                action != EditorPanel.SHAPE_ROTATION &&
                action != EditorPanel.SHAPE_MOTION_UP &&
                action != EditorPanel.SHAPE_MOTION_DOWN &&
                action != EditorPanel.SHAPE_MOTION_LEFT  &&
                action != EditorPanel.SHAPE_MOTION_RIGHT &&
                action != EditorPanel.TYPE_SHAPE) {

            if (editorHelper.currentLayer != null) {
                editorHelper.currentLayer.applyValue(action, value);
            }
        } else {
            shapeStore.setValue(action, value);
        }
    }

    /**
     * Adds the shape into the shape_container layout and lets PromoHelper show its shape promo
     * over that container.
     */
    public void addShape(ShapeData shapeData)  {
        RelativeLayout container = findViewById(R.id.shape_container);
        shapeStore.addShape(this, container,shapeData);
        promoHelper.showPromo(container,PromoHelper.SHAPE_PROMO,this);
    }

    /**
     * Same routing as applyGradient: SHAPE_TEXTURE goes to the shape store, and other panels go to
     * the selected text layer or are dropped.
     */
    public void applyTexture(EditorPanel panel, TextureSource textureSource) {
        if (panel == EditorPanel.SHAPE_TEXTURE) {
            shapeStore.setTexture(textureSource);
        } else if (editorHelper.currentLayer != null) {
            editorHelper.currentLayer.applyTexture(panel, textureSource);
        }
    }

    /**
     * Overlay frames from other classes are added to the main layout so they sit with the photo
     * and text layers.
     */
    public void addLayoutView(FrameLayout frameLayout) {
        RelativeLayout container = findViewById(R.id.mainlayout);
        container.addView(frameLayout);
    }

    /**
     * Premium users and users who already acknowledged the notice go straight to the settings
     * dialog. Otherwise the notice is shown, and only its OK button marks it seen and continues;
     * closing it any other way leaves it unmarked and saves nothing.
     */
    public void showShapeNoticeThenSettings() {
        if (!promoHelper.shouldShowShapeNotice(this)) {
            showSettingsDialog();
        } else {
            if (adPolicy.isPremium()) {
                showSettingsDialog();
            } else {
                AlertDialog.Builder  dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(R.string.shape_dialog);

                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        promoHelper.markShapeNoticeShown(MainActivity.this);
                        showSettingsDialog();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Single entry point for both the save button and the save choice in the back dialog.
     */
    private void onSaveRequested() {
        showShapeNoticeThenSettings();
    }

    public void removeShape(ShapeContainer shape) {
        shapeStore.removeShape(shape);
    }

    /**
     * Decides the device's natural orientation from the current rotation and size, then maps the
     * rotation to a fixed orientation. Held sideways, a phone reports ROTATION_90 with width
     * greater than height, so it is naturally portrait and gets LANDSCAPE. A tablet at ROTATION_0
     * with width greater than height falls into the second branch and also gets LANDSCAPE. A
     * square screen matches neither test and is treated as naturally landscape.
     */
    private int computeOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Builds AdPolicy, which holds the premium flag, and a shared AdRequest. For a user already
     * known as premium, any banner is hidden and destroyed.
     */
    public void initPurchaseAndAds() {
        adPolicy = new AdPolicy(this);
        adRequest = new AdRequest.Builder().build();

        if (adPolicy.isPremium()) {
            hideAndDestroyBanner();
        }
    }

    /**
     * Hides the banner before destroying it so the container does not keep showing its last frame.
     */
    public void hideAndDestroyBanner() {
        if (bannerAd != null) {
            bannerAd.setVisibility(View.GONE);
            bannerAd.destroy();
        }
    }

    /**
     * When premium, removes the banner and sets the three premium-only buttons to black text.
     * Missing buttons are skipped, and any exception is ignored.
     */
    public void updatePremiumButtons()
    {
        if (adPolicy.isPremium()) {
            hideAndDestroyBanner();
            try {
                Button smallButton = findViewById(R.id.btn_filling_text);
                Button largeButton = findViewById(R.id.btn_dropshadow);
                Button saveButton = findViewById(R.id.btn_style_text);
                if (smallButton != null) smallButton.setTextColor(getResources().getColor(R.color.black));
                if (largeButton != null) largeButton.setTextColor(getResources().getColor(R.color.black));
                if (saveButton != null) saveButton.setTextColor(getResources().getColor(R.color.black));
            } catch (Exception e) {
            }
        }
    }
    /**
     * Reads the flag held by adPolicy, so it must not be called before initPurchaseAndAds.
     */
    public boolean isPremium()
    {
        return adPolicy.isPremium();
    }

    public void editLayerText() {

        // On small screens the banner is hidden first so it does not cover the text editing panel.
        hideBanner();
        // Делаем экспорт слоя через editor Helper
        editorHelper.editLayerText(this);
    }

    /**
     * Pastes the first item of the primary clip. With no item the text is empty. A missing clip
     * throws inside the try, and nothing is pasted.
     */
    public void pasteFromClipboard() {
        try {
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData.Item item = clipboard != null ? clipboard.getPrimaryClip().getItemAt(0) : null;
            CharSequence textToPaste = item != null ? item.getText() : "";
            if (textToPaste != null)
                editorHelper.pasteText(this, textToPaste);
        } catch (Exception e) {
        }
    }

    /**
     * Copies the text returned by getOtherCopyText; copyTextToClipboard below uses getCopyText
     * instead. Both skip the copy when there is no clipboard service.
     */
    public void copyOtherTextToClipboard() {
        try {
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text from TePho", editorHelper.getOtherCopyText(this));
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
            }
        } catch (Exception e) {
        }
    }

    public void copyTextToClipboard()
    {
        try {
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text from TePho", editorHelper.getCopyText(this));
            if (clipboard != null) {
                clipboard.setPrimaryClip(clipData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offers three sources. Each row closes the dialog after starting its action. Camera goes
     * through the permission check; gallery uses ACTION_PICK and the other row ACTION_GET_CONTENT,
     * both with request code 1, so their results reach setImageSource.
     */
    public void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogLayout = layoutInflater.inflate(R.layout.buttons_image_source, null);
        builder.setView(dialogLayout);
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();

        LinearLayout cameraSource = dialogLayout.findViewById(R.id.select_camera);
        // выбрать камеру
        cameraSource.setOnClickListener(view -> {
            checkCameraPermissionsForSdk();
            alertDialog.cancel();
        });

        // выбор из галереи
        LinearLayout gallerySource = dialogLayout.findViewById(R.id.select_gallery);
        gallerySource.setOnClickListener(view -> {
            openGalleryIntent();
            alertDialog.cancel();
        });

        // выбор из google photo
        LinearLayout googlePhotoSource = dialogLayout.findViewById(R.id.select_google_photo);
        googlePhotoSource.setOnClickListener(view -> {
            startGalleryPicker();
            alertDialog.cancel();
        });
        alertDialog.show();
    }

    /**
     * Opens the rotate panel for the current text layer.
     */
    public void rotateTextLayer(){
        this.controller.openMode(EditorPanel.ROTATETEXT, null);
    }

    /**
     * The purchase button starts the billing flow for the pro product id. The result comes back
     * through the isPurchased observer set in onCreate.
     */
    public  void showPurchaseDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.purchase_message))
                .setPositiveButton(R.string.button_purchase, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(tag, "Upgrade button clicked; launching purchase flow for upgrade.");

                        // покупка
                        viewModel.buy(MainActivity.this,"com.branelor.textonphoto2.pro");
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create()
                .show();
    }

    /**
     * Generic content chooser for any image type. A device with no handler throws, which is shown
     * as the gallery error.
     */
    private void startGalleryPicker() {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 1);
        } catch (Exception e) {
            ToastUtils.showError(MainActivity.this, getString(R.string.gallery_failed));
        }
    }

    /**
     * True only when the configuration locale's language code is ru.
     */
    private boolean isRussianLocale() {
        String lang = getResources().getConfiguration().locale.getLanguage();
        if( lang.equals("ru")) {
            return true;
        }
        return false;
    }

    /**
     * Allows up to 20 files, font files or zip archives, with folder view and select-all turned
     * off. The chosen paths come back in onActivityResult under FilePicker.REQUEST_CODE_DOC.
     */
    private void openFontPicker() {
        this.selectedDocs = new ArrayList();
        FilePicker.getInstance()
                .setMaxCount(20) //limit selection to 20 files
                .setSelectedFiles(this.selectedDocs) //set the selected images as pre-selected
                .addFileSupport(getString(R.string.font_files), FONT_EXTENSIONS)
                .addFileSupport("zip", ZIP_EXTENSIONS)
                .enableFolderView(false)
                .enableSelectAll(false)
                .pickFile(this); // start the picker
    }

    /**** ЗАПРОС РАЗРЕШЕНИЙ на камеру *****/
    void checkCameraPermissionsForSdk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            List<String> permissionsList = new ArrayList<String>();
            List<String> permissionsNeeded = new ArrayList<String>();
            if (!collectPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add(getString(R.string.camera));
            Log.d("TAG1", ""+permissionsList.size());
            // если есть хоть один запрос
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    // Builds a comma-joined list of readable names, for example the prefix then
                    // Camera, then any storage name.
                    String message = getString(R.string.perm_need) + ": " + permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++)
                        message = message + ", " + permissionsNeeded.get(i);
                    //Show Information about why you need the permission
                    ToastUtils.showConfirm(MainActivity.this, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, permissionsList.toArray(new String[permissionsList.size()]), 127);
                        }
                    });
                    return;
                }
                ActivityCompat.requestPermissions(MainActivity.this, permissionsList.toArray(new String[permissionsList.size()]), 127);
                return;
            }
            // Reached only when nothing is missing, so the camera starts without a request.
            launchCamera();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            List<String> permissionsList = new ArrayList<String>();
            List<String> permissionsNeeded = new ArrayList<String>();
            if (!collectPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add(getString(R.string.camera));
            if (!collectPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add(getString(R.string.read_external));
            Log.d("TAG1", ""+permissionsList.size());
            // если есть хоть один запрос
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    String message = getString(R.string.perm_need) + ": " + permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++)
                        message = message + ", " + permissionsNeeded.get(i);
                    //Show Information about why you need the permission
                    ToastUtils.showConfirm(MainActivity.this, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, permissionsList.toArray(new String[permissionsList.size()]), 125);
                        }
                    });
                    return;
                }
                ActivityCompat.requestPermissions(MainActivity.this, permissionsList.toArray(new String[permissionsList.size()]), 125);
                return;
            }
            launchCamera();
        } // запросы разрешения для андроида до 10
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // if lower
            List<String> permissionsList = new ArrayList<String>();
            List<String> permissionsNeeded = new ArrayList<String>();

            if (!collectPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add(getString(R.string.camera));
            if (!collectPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add(getString(R.string.read_external));

            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    String message = getString(R.string.perm_need) + ": " + permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++)
                        message = message + ", " + permissionsNeeded.get(i);
                    //Show Information about why you need the permission
                    ToastUtils.showConfirm(MainActivity.this, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, permissionsList.toArray(new String[permissionsList.size()]), 124);
                        }
                    });
                    return;
                }
                ActivityCompat.requestPermissions(MainActivity.this, permissionsList.toArray(new String[permissionsList.size()]), 124);
                return;
            }
            launchCamera();

        } else launchCamera(); // если разрешено, то запустить камеру
    }

    // проверка разрешения, и добавление его в список
    private boolean collectPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    // запрос разрешения вернул результат
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 127 falls through to the 125 case, so both share the camera-only check.
            case 127:
            case 125: {
                Map<String, Integer> perms = new HashMap<String,Integer>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    showPermissionDenied();
                }
            }
            break;
            case 124: {
                Map<String, Integer> perms = new HashMap<String,Integer>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    showPermissionDenied();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // запуск камеры
    void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        File photoFile = null;

        Uri imageCamUri = null;

        try {
            photoFile = ImageFiles.createTempImageFile(this);
            cameraPhotoPath = photoFile.getAbsolutePath();
            imageCamUri = Uri.fromFile(photoFile);
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
            photoFile = null;
            cameraPhotoPath = null;
            imageCamUri = null;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageCamUri = ImageFiles.insertImageUri(this, FORMAT_JPEG);
            cameraPhotoPath = ImageFiles.getPathFromUri(this,imageCamUri);
            Log.d("TAG1", "theUri " + imageCamUri + " mCurrentPhotoPath " + cameraPhotoPath + " 2 " + imageCamUri.getPath());

            // удалить временный файл
            if (photoFile != null) {
                if (photoFile.exists()) {
                    boolean deleted = photoFile.delete();
                    Log.d(LOG_TAG, "delete temp camera file " + deleted);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && photoFile != null) {  //---fpr ver < 10
            imageCamUri = FileProvider.getUriForFile(this,
                    "com.branelor.textonphoto2.fileprovider",
                    photoFile);
        }

        // разрешение на запись по uri
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCamUri);
        if (cameraPhotoPath != null) {
            startActivityForResult(takePictureIntent, 0);
        } else {
            Toast.makeText(this, "Error! Didn't create a file. Check permissions and a free space", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the system gallery with request code 1, the same code as the generic chooser, so both
     * results are handled alike.
     */
    void openGalleryIntent() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } catch (Exception e) {
            ToastUtils.showError(MainActivity.this, getString(R.string.gallery_failed));
        }
    }

    /**
     * The allow button only repeats the hint as a toast; it does not request the permission again.
     */
    public void showPermissionDenied() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.you_deny) + "\n" + getString(R.string.you_may_turn))
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(),R.string.you_may_turn,Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create()
                .show();
    }

    /**
     * With a Russian locale, ads start at once, before consent is known. Otherwise they start when
     * the consent callback runs, or at once if consent already allows requests. A global layout
     * listener on the banner container also calls onLayoutReady on every layout pass. startedFlag
     * and bannerRequested are separate guards, so loadBanner can run once from each path; the
     * second call reuses the existing view.
     */
    private void initAds() {
        if (isRussianLocale()) {
            checkPurchaseAndOpen();
        }
        consentManager = ConsentManager.getInstance(getApplicationContext());
        consentManager.requestConsentUpdate(this, formError -> onConsentResult(formError));

        if (consentManager.canRequestAds()) {
            checkPurchaseAndOpen();
        }

        FrameLayout container = findViewById(R.id.banner_container);
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> onLayoutReady();
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private ConsentManager consentManager;
    /**
     * Set by the first call to checkPurchaseAndOpen, so that method starts ads at most once per
     * activity.
     */
    private final AtomicBoolean startedFlag = new AtomicBoolean(false);

    /**
     * Set by the first onLayoutReady that runs, so the layout listener requests a banner at most
     * once even though it stays registered.
     */
    private AtomicBoolean bannerRequested = new AtomicBoolean(false);

    /**
     * getAndSet returns the previous value, so only the caller that changes it from false to true
     * continues.
     */
    private void checkPurchaseAndOpen() {
            if (startedFlag.getAndSet(true)) return;
                showBannerAd();
                if(!isPremium())
                    loadInterstitial();
    }
    /**
     * A form error is only logged. Ads are still attempted, and this path does not check
     * canRequestAds.
     */
    private void onConsentResult(FormError formError) {
        if (formError != null) {
            Log.w(LOG_TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        checkPurchaseAndOpen();
    }

    /**
     * Runs after layout, when the container has a measured width for computeBannerSize. Ads start
     * only if consent allows requests.
     */
    private void onLayoutReady() {
        if (!bannerRequested.getAndSet(true) && consentManager.canRequestAds()) {
            showBannerAd();
            if(!isPremium())
                loadInterstitial();
        }
    }

    /**
     * Counterpart to hideBanner: only small screens toggle visibility, and a premium user never
     * gets the banner back.
     */
    public void showBannerIfAllowed() {
        if (!isSmallScreen()) return;
        if (bannerAd != null) {
            if (!isPremium()) {
                bannerAd.setVisibility(View.VISIBLE);
            }
        }

    }

    private void loadInterstitial() {
       createInterstitialLoader();
    }

    /**
     * The banner view is created and attached only once, with a sticky size for the container
     * width. The listener is replaced on each call. Both a successful load and a failure schedule
     * the next refresh, so a failed banner is retried after the interval. A load finishing after
     * the activity is destroyed destroys the view instead.
     */
    public void loadBanner() {
        if (bannerAd == null) {
            bannerAd = new BannerAdView(this);
            bannerAd.setAdSize(computeBannerSize());
            bannerAd.setAdUnitId(getString(R.string.yandex_small));

            FrameLayout adContainer = findViewById(R.id.banner_container);
            adContainer.removeAllViews();
            adContainer.addView(bannerAd);
        }
        bannerAd.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                if (isDestroyed() && bannerAd != null) {
                    bannerAd.destroy();
                } else {
                    scheduleAdRefresh();
                }
            }
            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
                scheduleAdRefresh();
            }
            @Override public void onAdClicked() {}
            @Override public void onLeftApplication() {}
            @Override public void onReturnedToApplication() {}
            @Override public void onImpression(@Nullable ImpressionData impressionData) {}
        });
        // Each load uses a freshly built request rather than the field built in
        // initPurchaseAndAds.
        AdRequest adRequest = new AdRequest.Builder().build();
        if(bannerAd != null)
            bannerAd.loadAd(adRequest);
    }

    /**
     * refreshScheduled keeps at most one refresh pending. With an interval of 60000 ms: no stored
     * time waits the full 60000, 45000 ms already shown waits 15000, and 70000 shown refreshes at
     * once. An interval of 0 or less, for example a remote value of 0, schedules nothing.
     */
    private void scheduleAdRefresh() {
        if(refreshScheduled) return;
        Log.d(LOG_TAG, "MainActivity mCurrentAdShowTime " + elapsedAdTime);
        try {
            // Marks the start of this display period; onPause measures from here.
            adShowStart = System.currentTimeMillis();
            if (refreshIntervalMs > 0) {
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        refreshBannerAd();
                    }
                };
                if (refreshTimer == null) {
                    refreshTimer = new Timer();
                }
                // Set before the branch. An immediate refresh clears it again on the UI thread,
                // and a timer task clears it when it fires.
                refreshScheduled = true;
                if(refreshIntervalMs-elapsedAdTime < 0) {
                    refreshBannerAd();
                } else if (elapsedAdTime > 0) {
                    long timeToShow = refreshIntervalMs-elapsedAdTime;
                    refreshTimer.schedule(timerTask, timeToShow);
                } else {
                    refreshTimer.schedule(timerTask, refreshIntervalMs);
                }
            }
        } catch (Exception e){
            // остальные ошибки связанные со смертью акивити.
        }
    }

    /**
     * Timer tasks run on the timer's own thread, so the reload is posted to the UI thread.
     * Clearing the flag and the elapsed time there lets the next onAdLoaded schedule a full
     * interval, which keeps the refresh cycle going.
     */
    private void refreshBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "MainActivity Refresh yandex ad");
                refreshScheduled = false;
                elapsedAdTime = 0L;

                AdRequest adRequest = new AdRequest.Builder().build();
                if (bannerAd != null) {
                    bannerAd.loadAd(adRequest);
                }
            }
        });
    }

    // згрузка большего для рекламного показа
    private void createInterstitialLoader() {
        Log.d(LOG_TAG, "Mainactivity2 loadBigYaAd");
        interstitialLoader = new InterstitialAdLoader(this);
        interstitialLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The ad was loaded successfully. Now you can show loaded ad
                MainActivity.this.interstitialAd = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError error) {
            }
        });
        requestInterstitialAd();
    }

    /**
     * Loads with the ad unit id from the yandex_big_main string; nothing happens before a loader
     * exists.
     */
    private void requestInterstitialAd() {
        if (interstitialLoader != null) {
            // использовать аккаунт яндекса
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder(getString(R.string.yandex_big_main)).build();
            interstitialLoader.loadAd(adRequestConfiguration);
        }
    }

    /**
     * Uses the container's width, or the screen width before layout, converted to dp. For example,
     * 1080 px at density 2.625 gives 411 dp.
     */
    private BannerAdSize computeBannerSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        FrameLayout adContainerView = findViewById(R.id.banner_container);
        int containerWidth = adContainerView.getWidth();
        if (containerWidth == 0) {
            containerWidth = displayMetrics.widthPixels;
        }
        int adWidthPixels = containerWidth;
        int adWidth = Math.round(adWidthPixels / displayMetrics.density);
        return BannerAdSize.stickySize(this, adWidth);
    }

    /**
     * Premium users never get a banner view created.
     */
    private void showBannerAd() {
        // проверка покупки
        if (!isPremium())
            loadBanner();
    }

    /**
     * Called when a save starts. A ready ad is shown, and after it is dismissed the next one is
     * requested with the same loader. If showing fails, or no ad is ready, the promo screen is
     * opened under its daily limit; in the not-ready case loading also starts so a later save may
     * have an ad.
     */
    private void showInterstitialAd() {
        if(isPremium()) return;
        Log.d(LOG_TAG, "showBigAds");
        if(interstitialAd != null) {
            interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {
                    // Called when ad is shown.
                }
                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    // Called when an InterstitialAd failed to show.
                    showBigAdUnderDailyLimit();
                }
                @Override
                public void onAdDismissed() {
                    if(interstitialAd != null) {
                        interstitialAd.setAdEventListener(null);
                        interstitialAd = null;
                    }
                    requestInterstitialAd();
                }
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                }
                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                    // Called when an impression is recorded for an ad.
                }
            });
            interstitialAd.show(this);
        } else {
            showBigAdUnderDailyLimit();
            loadInterstitial();
        }
    }

    /**
     * The ad date and count live in the PREFS_NAME file under their keys. A missing date reads as
     * an empty string, which never equals a formatted date, and a missing count reads as 0.
     */
    private String getLastAdDate() {
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getString(KEY_BIG_AD_DATE, "");
    }

    private int getAdCount() {
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(KEY_BIG_AD_COUNT, 0);
    }

    private void saveAdDate(String formattedDate) {
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(KEY_BIG_AD_DATE, formattedDate);
        editor.apply();
    }

    private void saveAdCount(int count) {
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(KEY_BIG_AD_COUNT, count);
        editor.apply();
    }

    private void showBigAdUnderDailyLimit() {
        // Uses the device's default locale and time zone, so the day boundary is local time.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = formatter.format(new Date());
        String lastAdDate = getLastAdDate();
        int adCount;
        // The stored date is compared as a "dd-MM-yyyy" string, so the counter starts again from 0
        // on the first call of a new day. The own promo screen opens only while the day's count is
        // below BIG_AD_LIMIT. With a limit of 2, the third call of a day shows nothing. Date and
        // count are written every time, even when nothing was shown.
        if (lastAdDate.compareTo(formattedDate) == 0) {
            adCount = getAdCount();
        } else {
            adCount = 0;
        }

        if (adCount < BIG_AD_LIMIT) {
            adCount++;
            Intent intent = new Intent(this, BigOurAdActivity.class);
            startActivity(intent);
        }
        saveAdDate(formattedDate);
        saveAdCount(adCount);
    }

    /**
     * For non-premium users, re-reads the last activated remote value on each resume. If the key
     * has no value, getLong gives 0, and scheduleAdRefresh then schedules nothing. It then resumes
     * the refresh with the time already spent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isPremium()) {
            try {
                refreshIntervalMs = FirebaseRemoteConfig.getInstance().getLong(KEY_MAIN_REFRESH) * 1000L;
            } catch (Exception e) {
                Log.d(LOG_TAG, "error get refresh parameter");
            }
            scheduleAdRefresh();
        }
    }

    /**
     * Cancels the pending refresh and adds the time since the last scheduling to elapsedAdTime.
     * With a 60000 ms interval, a pause 20000 ms after scheduling stores 20000, so the next resume
     * waits 40000. Premium users skip all of this.
     */
    @Override
    public void onPause() {
        if(!isPremium()) {
            if(refreshTimer != null) refreshTimer.cancel();
            refreshTimer = null;
            refreshScheduled = false;
            if(adShowStart >= 0) {
                elapsedAdTime += System.currentTimeMillis()-adShowStart;
            }
        }
        super.onPause();
    }

    /**
     * Stops the timer thread and releases the banner so neither outlives the activity.
     */
    @Override
    public void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (bannerAd != null) bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * When a texture panel is pending, the URI becomes a texture for that panel and the photo is
     * left alone. Any other pending panel ignores the image. Otherwise the URI replaces the photo
     * and the rotation starts again from 0.
     */
    void setImageSource(Uri uri) {

        if (pendingAction != EditorPanel.NONE) {
            if(pendingAction == EditorPanel.BCK_TEXTURE_FILLING) {
                Uri mPathUri = uri;
                TextureSource textureSource = new TextureSource(mPathUri);
                applyTexture(EditorPanel.BCK_TEXTURE_FILLING, textureSource);
            }  else if(pendingAction == EditorPanel.TEXTURE_FILLING) {
                Uri mPathUri = uri;
                TextureSource textureSource = new TextureSource(mPathUri);
                applyTexture(EditorPanel.TEXTURE_FILLING, textureSource);
            } else if(pendingAction == EditorPanel.SHAPE_TEXTURE) {
                Uri mPathUri = uri;
                TextureSource textureSource = new TextureSource(mPathUri);
                applyTexture(EditorPanel.SHAPE_TEXTURE, textureSource);
            } return;
        }
        imageUri = uri;
        // The file path is kept beside the URI for the preview fallback and for renderAndSave's
        // extension check.
        imagePath= ImageFiles.getPathFromUri(this,imageUri);
        rotation = 0;
        updatePreview();
    }

    /**
     * Stores what the next image is for before opening the source dialog. btnSelectImage passes
     * NONE so the next pick replaces the photo.
     */
    public void setPendingAction(EditorPanel pendingAction) {
        this.pendingAction = pendingAction;
        showImageSourceDialog();
    }

    private Uri getImageUri() {
        return imageUri;
    }
    public boolean hasNoImage() {
        return imageUri == null;
    }

    /**
     * Request codes: 100 is a texture for text filling; 0 is the camera; 1 is the gallery or
     * chooser, routed through setImageSource; 2 repeats that routing inline; 3 imports one font
     * file; FilePicker.REQUEST_CODE_DOC imports the selected fonts. Only RESULT_OK is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                Uri mPathUri = data.getData();
                TextureSource textureSource = new TextureSource(mPathUri);
                applyTexture(EditorPanel.TEXTURE_FILLING, textureSource);
            }
        } else if (requestCode == 0) { // картинка камеры

            if (resultCode == RESULT_OK) {
                // The camera returns no data, so the photo is found through the path saved in
                // launchCamera.
                if (cameraPhotoPath != null) {
                    if(pendingAction == EditorPanel.NONE) {
                        // Scans the file into the media store, then makes a file URI so the
                        // preview takes the Picasso route.
                        ImageFiles.scanFile(this, cameraPhotoPath);
                        imageUri = Uri.fromFile(new File(cameraPhotoPath));
                        imagePath = cameraPhotoPath;
                        rotation = 0;
                        updatePreview();
                    } else if(pendingAction == EditorPanel.BCK_TEXTURE_FILLING) {
                        Uri mPathUri = Uri.fromFile(new File(cameraPhotoPath));
                        applyTextureUri(mPathUri);
                    }  else if(pendingAction == EditorPanel.TEXTURE_FILLING) {
                        Uri mPathUri = Uri.fromFile(new File(cameraPhotoPath));
                        applyTextureUri(mPathUri);
                    } else if(pendingAction == EditorPanel.SHAPE_TEXTURE) {
                        Uri mPathUri = Uri.fromFile(new File(cameraPhotoPath));
                        applyTextureUri(mPathUri);
                    }
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    setImageSource(data.getData());
                }
            }
        } else if (requestCode == 2) { // источник картинки 2
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if(pendingAction == EditorPanel.NONE) {
                        imageUri = data.getData();
                        imagePath = ImageFiles.getPathFromUri(this,imageUri);
                        rotation = 0;
                        updatePreview();
                    } else if(pendingAction == EditorPanel.BCK_TEXTURE_FILLING) {
                        Uri mPathUri = data.getData();
                        applyTextureUri(mPathUri);
                    }  else if(pendingAction == EditorPanel.TEXTURE_FILLING) {
                        Uri mPathUri = data.getData();
                        applyTextureUri(mPathUri);
                    } else if(pendingAction == EditorPanel.SHAPE_TEXTURE) {
                        Uri mPathUri = data.getData();
                        applyTextureUri(mPathUri);
                    }
                }
            }
        } else if (requestCode == 3) { // источник шрифта 3
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A single font is imported from the file path behind the returned URI, then
                    // the font list panel is reopened to show it.
                    String path = ImageFiles.getPathFromUri(this, data.getData());
                    fontManager.importFont(this, path);
                    controller.openMode(EditorPanel.LIST_FONT, null);
                }
            }
        } else if (requestCode == FilePicker.REQUEST_CODE_DOC) { // пришли шрифты после закрытия
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    this.selectedDocs = new ArrayList();
                    // The picker returns absolute paths under KEY_SELECTED_DOCS; they replace the
                    // previous selection before import.
                    this.selectedDocs.addAll(data.getStringArrayListExtra(FilePicker.KEY_SELECTED_DOCS));
                    this.fontManager.importFonts(this, this.selectedDocs);
                    controller.openMode(EditorPanel.LIST_FONT, null);
                }
            }
        }
    }

    /**
     * Uses whichever texture panel is pending, so the three texture cases above share one path.
     */
    private void applyTextureUri(Uri uri) {
        TextureSource textureSource = new TextureSource(uri);
        applyTexture(pendingAction, textureSource);
    }

    /**
     * A content URI takes the extension from its MIME type, so image/png gives png. Other URIs
     * take it from the string, so a name ending in .jpg gives jpg. It can return null when the
     * type is unknown.
     */
    public static String getFileExtension(Context context, Uri fileUri) {
        String extension;
        if (fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(fileUri));

        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
        }
        return extension;
    }


    /**
     * Back always asks first. Exit finishes the activity, Save runs the normal save flow, and
     * Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        builder.setView(layoutInflater.inflate(R.layout.alert_back, null));
        builder.setPositiveButton(R.string.Exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();

            }
        });
        builder.setNeutralButton(R.string.save_image, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                onSaveRequested();


            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /*************
     * UI SECTION
     **************/

    public void onClick(View v) {
        // Shared click handler keyed on view id; ids not listed here are ignored.
        int viewId = v.getId();
        switch (viewId) {

            case R.id.cb_ask_every_time:

                // Flips the ask-every-time preference that decides whether showSettingsDialog
                // shows its dialog or saves at once.
                if (SettingsActivity.readCheckboxState(this)) // read chek box state
                    SettingsActivity.saveCheckboxState(this,false); // save false state
                else SettingsActivity.saveCheckboxState(this,true); // save true state
                break;

            case R.id.btn_add_text_layer:
                hideBanner();
                // Adds a new text layer; on small screens the banner is hidden first so the editor
                // is not covered.
                editorHelper.addLayer(this);
                break;

            case R.id.btn_cancel_text_entry: {
                RelativeLayout overlayContainer = findViewById(R.id.mainlayout);
                editorHelper.showLayers(this, overlayContainer);
                break;
            }

            case R.id.btn_remove_layer:
                if (editorHelper.currentLayer != null) {
                    // Asks for confirmation before removing, and only when a layer is selected.
                    confirmRemoveLayer();
                }
                break;

            // This button and the next two are premium features. Non-premium users get the
            // purchase dialog instead.
            case R.id.btn_style_text:
                if (adPolicy.isPremium()) {
                    editorHelper.showTextProfiles(this, false);
                    break;
                }
                showPurchaseDialog();
                break;

            case R.id.btn_dropshadow:
                if (adPolicy.isPremium()) {
                    editorHelper.showTextProfiles(this, true);
                    break;
                }
                showPurchaseDialog();
                break;

            case R.id.btn_filling_text:
                if (adPolicy.isPremium()) {
                    // Saves the current text styling as a profile for premium users.
                    editorHelper.saveTextProfile(this);
                    break;
                }
                showPurchaseDialog();
                break;

            case R.id.btn_edit_layer_text:
                hideBanner();
                editorHelper.editLayerText(this);
                break;

            case R.id.btn_reset_work:
                confirmReset();
                break;

            case R.id.btn_copy_text:
                copyTextToClipboard();
                break;

            case R.id.btn_copy_text_lines:
                copyOtherTextToClipboard();
                break;

            case R.id.btn_paste_text: // воспроизвести текст из буфера
                pasteFromClipboard();
                break;

            // The vertical translation of the preview matrix is where the centred photo starts.
            // The text layers need it as their top offset before the entered text is applied.
            case R.id.btn_apply_text_entry: {
                ((ImageView) findViewById(R.id.photo_view)).getImageMatrix().getValues(matrixValues);
                // послать в сервис->слои текущий сдвиг
                editorHelper.setTopOffset(matrixValues[Matrix.MTRANS_Y]);
                RelativeLayout overlayContainer = findViewById(R.id.mainlayout);
                editorHelper.applyTextEntry(this, overlayContainer);
                // The banner comes back only after text entry is finished.
                showBannerIfAllowed();
                break;
            }

            // The three alignment-named ids are the save-format radio buttons. They store JPEG,
            // PNG or WEBP as the format choice.
            case R.id.align_type_photo_both:
                SettingsActivity.saveChoice(this, AppConstants.FORMAT_JPEG);
                break;

            case R.id.align_type_text_left:
                SettingsActivity.saveChoice(this, AppConstants.FORMAT_PNG);
                break;

            case R.id.align_type_photo_right:
                SettingsActivity.saveChoice(this, FORMAT_WEBP);
                break;

            default:
                break;
        }
    }

    /**
     * The selection is checked again inside the yes handler, because the layer may have changed
     * while the dialog was open.
     */
    private void confirmRemoveLayer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Установка сообщения
        builder.setMessage(R.string.remove_layer);
        // Установка двух кнопок
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (editorHelper.currentLayer != null)
                    editorHelper.removeLayer(editorHelper.currentLayer);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Clears the whole editor through editorHelper, and only after the user confirms.
     */
    private void confirmReset() {
        AlertDialog.Builder alertReset = new AlertDialog.Builder(this);
        // Установка сообщения
        alertReset.setMessage(R.string.reset_work);
        // Установка двух кнопок
        alertReset.setPositiveButton(R.string.reset_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                editorHelper.resetAll(MainActivity.this);
            }
        });
        alertReset.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertReset.show();
    }

    /**
     * Disables the save button first so a second tap cannot start another save. With
     * ask-every-time on, it shows a dialog that cannot be cancelled by tapping outside, with the
     * size and format choices: Cancel re-enables the button through hideProgress, and Save starts
     * saving. With ask-every-time off, saving starts at once with the stored choices.
     */
    private void showSettingsDialog() {
        // сделать кнопку настроек неактивной

        Button saveButton = findViewById(R.id.button_imageManager);

            // The save button stays disabled until hideProgress enables it again.
            if (saveButton != null) saveButton.setEnabled(false);

        if (SettingsActivity.readCheckboxState(MainActivity.this)) {  // включаем диалог настроек
            hideBanner();

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
             LinearLayoutCompat dialogLayout =  (LinearLayoutCompat) getLayoutInflater().inflate(R.layout.on_off_settings_dialog, null);
            dialogBuilder.setView(dialogLayout);
            dialogBuilder.setCancelable(false);

            // Выбор размера файла Radio Group
             RadioGroup rg = dialogLayout.findViewById(R.id.size_chooser);
            // Holds SIZE_ORIGINAL, SIZE_MAX, or a pixel size taken from PREVIEW_RESOLUTIONS.
            int mQuantity = SettingsActivity.readQuantity(this);
            if (mQuantity == SIZE_ORIGINAL) {
                rg.check(R.id.width_original);
            } else if (mQuantity == SIZE_MAX) {
                rg.check(R.id.width_max);
            }

            // These buttons are added after the two fixed ones, so their ids are generated and
            // reach the last branch of the listener.
            for (int i = 0; i < PREVIEW_RESOLUTIONS.length; i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(PREVIEW_RESOLUTIONS[i] + UNIT_SUFFIX_PX);
                rg.addView(rb);

                // Each size in PREVIEW_RESOLUTIONS becomes a radio button labelled with
                // UNIT_SUFFIX_PX. The one equal to the saved size starts checked.
                if (mQuantity == PREVIEW_RESOLUTIONS[i]) {
                    rb.setChecked(true);
                }
            }

            Button customSize = dialogLayout.findViewById(R.id.custom_size_button);

            // The custom size entry is hidden in this dialog.
            customSize.setVisibility(View.GONE);

            // The listener is set after the saved size was checked, so presetting the choice does
            // not trigger a save or the confirmation dialog.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    RadioButton rb = (RadioButton) dialogLayout.findViewById(checkedId);
                    // Strips the unit suffix so the label parses back into the stored pixel
                    // number.
                    String selectedRadioText = rb.getText().toString().replace(UNIT_SUFFIX_PX, "");

                    if (checkedId == R.id.width_max) {

                        // dialogShowing keeps repeated selections from stacking confirmation
                        // dialogs. The first button puts the choice back to the original size, and
                        // the other saves SIZE_MAX.
                        if (!dialogShowing) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                            RelativeLayout llayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.large_russian_alert, null);

                            builder.setView(llayout)
                                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            RadioGroup rgroup = dialogLayout.findViewById(R.id.size_chooser);
                                            rgroup.check(R.id.width_original);
                                            dialogShowing = false;
                                        }

                                    })
                                    .setNegativeButton(R.string.use_max_size, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SettingsActivity.saveQuantity(MainActivity.this, AppConstants.SIZE_MAX);
                                            dialogShowing = false;
                                        }

                                    });
                            AlertDialog alert = builder.create();
                            alert.setOnDismissListener(d -> dialogShowing = false);
                            alert.show();
                            dialogShowing = true;
                        }
                    }else if (checkedId == R.id.width_original) {
                        SettingsActivity.saveQuantity(MainActivity.this, AppConstants.SIZE_ORIGINAL);
                    } else { //если не маленький - средний -конструкция х2,3....
                        // Custom sizes are read back from the button label with the suffix
                        // removed, so a label of 2048 plus UNIT_SUFFIX_PX saves 2048.
                        SettingsActivity.saveQuantity(MainActivity.this, Integer.parseInt(selectedRadioText));
                    }
                }
            });

            // The checkbox starts checked because this dialog only appears while the preference is
            // on. Unchecking it goes through onClick, which flips the stored state.
            CheckBox cb = dialogLayout.findViewById(R.id.cb_ask_every_time);
            cb.setChecked(true);
             // Тип сохраняемого файла
            RadioGroup formatGroup = dialogLayout.findViewById(R.id.cb_alignment);

            // The stored format only presets the group here; the onClick cases for the format ids
            // write any change.
            String mSavedType = SettingsActivity.readSelectedChoice(this);
            if (mSavedType.equals(FORMAT_PNG)) {
                formatGroup.check(R.id.align_type_text_left);
            } else if (mSavedType.equals(FORMAT_WEBP)) {
                formatGroup.check(R.id.align_type_photo_right);
            } else {  // если jpeg
                formatGroup.check(R.id.align_type_photo_both);
            }


            dialogBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideProgress(); // убираем окно настроек
                    // показать рекламу !!!!! после всех действий!
                    showBannerIfAllowed();
                }
            })
                    .setNegativeButton(R.string.save_image, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startSaving();
                            // показать рекламу !!!!! после всех действий!
                            showBannerIfAllowed();

                        }
                    });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        } else {
            startSaving();
        }
    }

    /**
     * The interstitial is shown as saving starts, not after it. The progress panel is raised, the
     * message log and retry step are reset, and then the photo is loaded at save size.
     */
    private void startSaving() {
        showInterstitialAd();

        RelativeLayout progressPanel = findViewById(R.id.text_settings_layout);
        progressPanel.bringToFront();
        progressPanel.setVisibility(View.VISIBLE);

        messageLog = new StatusLog();
        resolutionStep = 0;

        loadImageForSaving();
    }

    /**
     * Returns the editor panels to their starting state through the controller.
     */
    public void resetEditor() {
        this.controller.resetPanels();
    }

    public void showProgress() {
        RelativeLayout progressPanel = findViewById(R.id.text_settings_layout);
        progressPanel.bringToFront();
        progressPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Also re-enables the save button disabled in showSettingsDialog, so every end of a save,
     * whether success, error or cancel, must reach here.
     */
    public void hideProgress() {
        RelativeLayout progressPanel = findViewById(R.id.text_settings_layout);
        if (progressPanel != null) progressPanel.setVisibility(View.GONE);

        Button saveButton =  findViewById(R.id.button_imageManager);
        if (saveButton != null) saveButton.setEnabled(true);
    }

    /**
     * Handles the photo toolbar: pick a new photo, save, or rotate by 90 degrees in either
     * direction.
     */
    public void onClickPhotoManager(View view) {  //image_manager_click
        switch (view.getId()) {

            case R.id.btnSelectImage:
                setPendingAction(EditorPanel.NONE);
                break;

            case R.id.button_imageManager:
                onSaveRequested();
                break;

            case R.id.rotateleftimg:
                rotateImage(-90);
                break;

            case R.id.rotaterightimg:
                rotateImage(90);
                break;

        }
    }

    public void onClickButton(View view) { //  BUTTON FILLING
        controller.onClickButton(view);
    }

    public void onBtnLoadFont(View view) {
        switch (view.getId()) {
            case R.id.btn_load_google_font:
                openFontPicker();
                break;
        }
    }

    /**
     * Receives the scale factor since the previous gesture event, for example 1.05 for a slight
     * spread, and passes it to the current text layer.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            if(editorHelper.currentLayer != null)
                editorHelper.currentLayer.scaleBy(scale);
            return true;
        }
    }

    private ScaleGestureDetector scaleDetector;
    /**
     * The detector sees every touch before any child view does, and the event is still dispatched
     * normally, so a pinch works anywhere on the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keeps rotation in the range 0 to 359. For example, 0 plus -90 gives -90, which becomes 270,
     * and 270 plus 90 gives 360, which becomes 0.
     */
    public void rotateImage(float angle) {
        rotation += angle;
        if (rotation >= 360)
            rotation -= 360;

        if (rotation < 0)
            rotation += 360;

        if (hasNoImage()) {  // если нет фото, то повернуть камеру

            // With no decoded bitmap, only the stored angle changes.
            if(bitmap == null) return;

            ImageView photoView = findViewById(R.id.photo_view);

            // The file-path bitmap is rotated by the step, not by the total angle, because it
            // already holds the earlier rotations.
            bitmap = BitmapRotator.rotate(bitmap, angle);

            photoView.setImageBitmap(bitmap);
            photoView.getImageMatrix().getValues(matrixValues);

        } else updatePreview();


    }

    // загрузка изображения в разрешении для сохранения
    private void loadImageForSaving() {
        // если пустая картинка
        if (hasNoImage()) {
            // No photo was loaded, so there is nothing to save.
            if (bitmap == null) {
                ToastUtils.showError(MainActivity.this, getString(R.string.gallery_failed));
                hideProgress();
                return;
            }
            // Without a URI, the decoded preview bitmap is saved. A numeric size limit shrinks it
            // to fit a square of that size. A 2160 x 4680 bitmap with a limit of 1024 gives
            // factors 0.474 and 0.219; the smaller one gives about 472 x 1024, and scale becomes
            // 2.0 times 0.219, about 0.44.
            scale = baseScale;

            int mQuantity = SettingsActivity.readQuantity(MainActivity.this);

            if (mQuantity == SIZE_MAX || mQuantity == SIZE_ORIGINAL) {
                saveImageAsync(bitmap);
            } else if (bitmap.getWidth() > mQuantity || bitmap.getHeight() > mQuantity) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float scaleWidth =  (float) mQuantity / width;
                float scaleHeight = (float) mQuantity / height;
                float resizeScale = Math.min(scaleWidth, scaleHeight);
                // CREATE A MATRIX FOR THE MANIPULATION
                Matrix matrix = new Matrix();
                // RESIZE THE BIT MAP
                matrix.postScale(resizeScale, resizeScale);

                // Filtering is off, so the reduced copy uses nearest-neighbour sampling.
                Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                scale = baseScale * resizeScale;
                saveImageAsync(resized);
            } else {
                saveImageAsync(bitmap);

            }
        } else if (this.imageSource == 1) { // если не пустая, то сохраняем
            // Picasso calls this on the main thread. A failed decode, often from lack of memory at
            // large sizes, goes to retryLoad to try one step smaller.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap != null) {
                        ImageView photoView = findViewById(R.id.photo_view);
                        Drawable drawable = photoView.getDrawable();
                        float width = drawable.getIntrinsicWidth();

                        // After each successful attempt, first or retry, scale is set from the real
                        // decoded width against the preview drawable. A 4000 px bitmap shown from a
                        // 2000 px drawable gives 4000 / 2000 * 2.0 = 4.0. renderAndSave later
                        // passes scale / baseScale = 2.0 as the ratio between the saved bitmap
                        // and the preview.
                        scale = (float) bitmap.getWidth() / width * baseScale;
                        Log.d("TAG", "mSavingScale " + scale);

                        saveImageAsync(bitmap);
                    } else {
                        ToastUtils.showError(MainActivity.this, getString(R.string.gallery_failed));
                        hideProgress();
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(final Exception e, Drawable errorDrawable) {

                    Log.d(tag, "TAG " + resolutionStep);
                    retryLoad();
                }
            };
            ImageView imageView = findViewById(R.id.photo_view);
            // Picasso keeps only a weak reference to a Target, so it is tagged on the view to keep
            // it alive until the load finishes.
            imageView.setTag(target);
            int mQuantity = SettingsActivity.readQuantity(MainActivity.this);

            // First attempt: the original size keeps the preview factor of 2.0, the maximum asks
            // for 20 times the screen, and a pixel size is divided by the shorter screen side. For
            // 2048 on a 1080 x 2340 screen the factor is about 1.9, so the box is about 2048 x
            // 4437.
            if (resolutionStep == 0) {
                if (mQuantity == SIZE_ORIGINAL) {
                    scale = baseScale;
                } else if (mQuantity == SIZE_MAX) {
                    scale = 20f;
                } else {
                    scale = (float) mQuantity / Math.min(viewWidth, viewHeight);
                }
            } else if (mQuantity == SIZE_ORIGINAL) {
                // On a retry, the original and maximum options shrink the previous scale by 1.5
                // each time. A scale of 20 becomes 13.3, then 8.9, and so on, until a load
                // succeeds or the size would reach 0 px.
                scale = scale / 1.5f;
            } else if (mQuantity == SIZE_MAX) {
                scale = scale / 1.5f;
            } else {
                // For a pixel size, each retry moves down PREVIEW_RESOLUTIONS from the saved entry
                // by resolutionStep. Running past the first entry shows an error and stops;
                // retryLoad has already hidden the progress panel. A size not found in the table
                // keeps the previous scale.
                outer:
                for (int i = PREVIEW_RESOLUTIONS.length-1; i >= 0; i--) {
                    if (mQuantity == PREVIEW_RESOLUTIONS[i]) {
                        int prev = i - resolutionStep;
                        if (prev >=0) {
                            scale = (float) PREVIEW_RESOLUTIONS[prev] / Math.min(viewWidth, viewHeight);
                            break outer;
                        } else {
                            ToastUtils.showError(MainActivity.this, "resolution "+getString(R.string.gallery_failed));
                            return;
                        }
                    }
                }
            }
            // загрузка using Picasso
            int imageWidth = (int) (viewWidth * scale);
            int imageHeight = (int) (viewHeight * scale);
            if (imageWidth <= 0 || imageHeight <= 0) {
                ToastUtils.showError(MainActivity.this, "resolution "+getString(R.string.gallery_failed));
                return;
            }
            RequestCreator picassoObj = Picasso.get()
                    .load(getImageUri())
                    .resize(imageWidth, imageHeight)
                    .centerInside()
                    .onlyScaleDown()
                    .rotate(rotation);

            // убрать Fade после
            picassoObj.noFade().into(target);
        }
    }

    /**
     * Runs on the UI thread. It hides the panel and counts the retry before reloading, so the next
     * attempt asks for a smaller size.
     */
    public void retryLoad() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                resolutionStep++;
                loadImageForSaving();
            }
        });
    }

    // Сохранение изображения
    private void saveImageAsync(final Bitmap resized) {
        // Rendering and file writing run on a new background thread for each save; renderAndSave
        // posts back to the UI thread when it is done.
        Thread worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                renderAndSave(resized);
            }
        });
        worker.start();
    }

    /**
     * Chooses between decoding from the file path and loading the URI with Picasso.
     */
    private void updatePreview() {
        ImageView preview = findViewById(R.id.photo_view);

        if (hasNoImage()) {
            loadCameraImage(preview);
        } else {
            loadImageWithPicasso();
        }
    }

     /**
      * Posted so the preview has been measured before ImageFiles scales the decoded file to fit it
      * with baseScale.
      */
     public void loadCameraImage(final ImageView preview) {
        imageSource = 3;
        // calculate scaling so the image will fit into the preview view space

        preview.post(new Runnable() {
            @Override
            public void run() {
                bitmap = ImageFiles.loadScaledBitmap(MainActivity.this, imagePath, preview, baseScale);
                preview.setImageBitmap(bitmap);
                preview.getImageMatrix().getValues(matrixValues);
            }
        });
    }

    /**
     * Requests twice the screen size without enlarging; for example, a 1080 x 2340 screen asks for
     * at most 2160 x 4680. On failure it clears imageUri and falls back to decoding imagePath, so
     * hasNoImage is true from then on.
     */
    public void loadImageWithPicasso() {
        final ImageView preview = findViewById(R.id.photo_view);
        RequestCreator picassoObj = Picasso.get().load(imageUri).resize((int) (viewWidth * baseScale), (int) (viewHeight * baseScale))
                .onlyScaleDown()
                .centerInside()
                .rotate(rotation);

        picassoObj.into(preview, new Callback() {

            @Override
            public void onSuccess() {
                // imageSource 1 is what sends loadImageForSaving down the Picasso reload path when
                // saving.
                imageSource = 1;
                preview.getImageMatrix().getValues(matrixValues);
            }

            @Override
            public void onError(Exception e) {
                imageUri = null;
                loadCameraImage(preview);
            }

        });
    }

    /**
     * Runs on the worker thread. It collects resolution notes for the log, picks the format, and
     * saves the bitmap with the layers and shapes. It then takes a new output name, logs one
     * analytics event per shape, and hides the progress panel on the UI thread.
     */
    private void renderAndSave( Bitmap resized) {

        ((ImageView) findViewById(R.id.photo_view)).getImageMatrix().getValues(matrixValues);

        if (resolutionStep != 0) {
            // Added when a retry lowered the size; the line carries HTML markup for red text.
            messageLog.appendLine("<br><font color=\"red\">" + getString(R.string.saved_at_reduced_resolution) + "</font><br>");

        }

        int mQuantity = SettingsActivity.readQuantity(MainActivity.this);

        // A note is added when the saved image is smaller than the chosen pixel size in both
        // dimensions.
        if (mQuantity != SIZE_ORIGINAL && mQuantity != SIZE_MAX
                && resized.getHeight() < mQuantity && resized.getWidth() < mQuantity) {
            messageLog.appendLine(getString(R.string.resolution_may_be_increased_automatically));
        }
        if (hasNoImage() && mQuantity == SIZE_MAX) {
            messageLog.appendLine(getString(R.string.saved_at_reduced_resolution));
        }
        String mSavingFormat = FORMAT_JPEG;
        // With ask-every-time on, the chosen format is used. Otherwise the format follows the
        // source: png gives PNG, and anything else gives JPEG.
        if (SettingsActivity.readCheckboxState(MainActivity.this))
            mSavingFormat = SettingsActivity.readSelectedChoice(this);
        else try {
            //  определение файла
            String mNewExt = FORMAT_JPEG;
            // A path without a dot yields the whole path, and a null extension or path throws
            // inside the try. Both cases keep JPEG.
            String ext = (imageUri != null) ? getFileExtension(this, imageUri) : imagePath.substring(imagePath.lastIndexOf(".") + 1); // расширение без точки
            if (ext.equalsIgnoreCase("png")) mNewExt = FORMAT_PNG;
            mSavingFormat = mNewExt;
        } catch (Exception e) {

        }

        // The last argument is the size of the saved bitmap relative to the preview, so layer and
        // shape positions can be scaled to match.
        ImageFiles.saveEditedBitmap(this, resized, editorHelper, shapeStore, messageLog, outputName, mSavingFormat,matrixValues, scale / baseScale);

        outputName = ImageFiles.getSavePathPrefix(this);

        // Runs the editor's post-save step with the premium flag.
        editorHelper.afterSave(this, adPolicy.isPremium());

        //аналитика использования
        for (int i = 0; i < shapeStore.getShapes().size(); i++) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, ShapeNames.getName(this, ((ShapeContainer) shapeStore.getShapes().get(i)).getShapeData().getId()));
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    /**
     * Only these four shape panels read their value from the shape store; other panels read from
     * the current text layer, and 0 is returned when none is selected.
     */
    public int getValue(EditorPanel panel) {
        if (panel == EditorPanel.SHAPE_ROTATION || panel == EditorPanel.SHAPE_TRANSPARENCY|| panel == EditorPanel.SHAPE_SIZE || panel == EditorPanel.SHAPE_COLOR) {
            return  shapeStore.getValue(panel);
        }
        if (editorHelper.currentLayer != null) {
            return editorHelper.currentLayer.getSettingValue(panel);
        }
        return 0;
    }
}
