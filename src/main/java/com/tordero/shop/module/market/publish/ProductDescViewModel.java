/*
 * Runs the product description editor: a list of text rows (type 1) and uploaded image rows (type
 * 2), shown through a multi-type adapter wrapped to add a footer. initView copies the incoming
 * list from the intent, wires the buttons and registers the row delegates before the adapter is
 * attached. Adding an image goes through choosePhoto, then onActivityResult, compressImageFile and
 * an upload, and only a successful upload appends a row. Save strips type 0 rows and returns
 * contentList as the result; cancel and back compare contentList to the original and ask for
 * confirmation when they differ.
 */
package com.tordero.shop.module.market.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.image.ImagePreviewActivity;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.CameraUtils;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.PhotoUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.module.market.BitmapHelper;
import com.tordero.shop.module.market.IPopViewCallback;
import com.tordero.shop.module.market.SimplePopView;
import com.tordero.shop.module.market.im.bean.ImageBean;
import com.tordero.shop.module.market.publish.bean.InputLimitBean;
import com.tordero.shop.module.market.publish.bean.ProductContent;
import com.tordero.shop.module.market.publish.request.UploadImageRequest;
import com.tordero.shop.module.market.publish.view.ImageItemDelegate;
import com.tordero.shop.module.market.publish.view.OnItemClickListener;
import com.tordero.shop.module.market.publish.view.TextItemDelegate;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shopandroid_market.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductDescViewModel extends BaseViewModel<ProductDescPresenter> {
    /**
     * Request code passed to startActivityForResult by both picker paths and matched again in
     * onActivityResult.
     */
    private static int REQUEST_ACTIVITY_SELECT_PHOTO = 2;
    private View toolBarCancel;
    private View toolBarSave;
    private View addTextBtn;
    private View addImgBtn;
    /**
     * Working list that the adapter shows; every add mutates this same list and then calls
     * notifyDataSetChanged on the wrapper, not the inner adapter.
     */
    private ArrayList<ProductContent> contentList = new ArrayList<>();
    /**
     * List as received from the intent, kept unchanged so isEdited can compare against it; null
     * when no list was passed.
     */
    private ArrayList<ProductContent> originContentList;
    /**
     * The adapter holds contentList by reference, so rows appear only after the list changes and
     * the wrapper is notified.
     */
    private MultiItemTypeAdapter<ProductContent> adapter = new MultiItemTypeAdapter<ProductContent>(context, contentList);
    private HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
    private RecyclerView recyclerView;
    /**
     * Optional limits from the intent; when null, addImg applies no image count cap.
     */
    private InputLimitBean inputLimitBean;
    private LoadingView loadingView;
    /**
     * Built on the first showConfirmPop call and reused afterwards.
     */
    private PopupWindow popupWindow;

    public ProductDescViewModel(BaseActivity activity) {
        super(activity);
    }


    @Override
    public void initView() {
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Each item is copied field by field into a new ProductContent, so contentList holds
            // separate objects and changes made to its items leave originContentList's items as
            // they were.
            originContentList = bundle.getParcelableArrayList("contentList");
            if (originContentList != null) {
                for (ProductContent productContent : originContentList) {
                    ProductContent temp = new ProductContent();
                    temp.setType(productContent.getType());
                    temp.setDesc(productContent.getDesc());
                    temp.setImagePosition(productContent.getImagePosition());
                    temp.setWidth(productContent.getWidth());
                    temp.setHigh(productContent.getHigh());
                    temp.setImageUrl(productContent.getImageUrl());
                    contentList.add(temp);
                }
            }

            inputLimitBean = bundle.getParcelable("inputLimit");
        }
        toolBarCancel = findViewById(R.id.product_desc_cancel);
        toolBarSave = findViewById(R.id.product_desc_save);
        addTextBtn = findViewById(R.id.product_desc_add_text);
        addImgBtn = findViewById(R.id.product_desc_add_image);
        recyclerView = (RecyclerView) findViewById(R.id.product_content);
        // The footer holds a second pair of add-text and add-image buttons that stay at the end of
        // the list once it has rows.
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithScrollTop(context);

        recyclerView.setLayoutManager(layoutManager);
        View footer = LayoutInflater.from(context).inflate(R.layout.product_desc_footer_layout, recyclerView, false);
        View addContentText = footer.findViewById(R.id.add_content_text);
        View addContentImg = footer.findViewById(R.id.add_content_img);

        toolBarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.clearFocus();
                // Focus is cleared before the comparison, the same step save and onBackPressed
                // take before reading contentList.
                if (isEdited()) {
                    showConfirmPop();
                } else {
                    cancel();
                }
            }
        });

        toolBarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Only image rows (type 2) react; the preview gets every image URL in list order plus the
        // clicked image's index among them.
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position, ProductContent productContent) {
                if (productContent.getType() == 2) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ImagePreviewActivity.class);
                    ArrayList<String> imageList = new ArrayList<String>();

                    for (int i = 0; i < contentList.size(); i++) {
                        ProductContent temp = contentList.get(i);
                        // Matches by reference, and the index is taken before this row's own URL
                        // is added, so it equals the number of images above it. Example: for
                        // [text, image A, text, image B], clicking B happens when imageList holds
                        // only A, giving position 1.
                        if (temp == productContent) {
                            intent.putExtra("position", imageList.size());
                        }

                        if (temp.getType() == 2) {
                            imageList.add(temp.getImageUrl());
                        }
                    }
                    intent.putStringArrayListExtra("images", imageList);

                    activity.startActivity(intent);
                }
            }
        };

        // Delegates are registered before setAdapter so each row can be matched to one;
        // NoneItemDelegate takes only type 0 rows with no image and no description.
        adapter.addItemViewDelegate(new TextItemDelegate());
        adapter.addItemViewDelegate(new ImageItemDelegate(itemClickListener));
        adapter.addItemViewDelegate(new NoneItemDelegate());

        wrapper.addFootView(footer);
        recyclerView.setAdapter(wrapper);

        // The top buttons are replaced by the list as soon as a text row is added; the image
        // button only does so once an upload succeeds.
        addTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextBtn.setVisibility(View.GONE);
                addImgBtn.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                addText();
            }
        });

        addImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImg();
            }
        });

        addContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addText();
            }
        });

        addContentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImg();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.product_desc_loading);

        // A non-empty incoming list starts with the list shown and the top add buttons hidden.
        if (contentList != null && contentList.size() > 0) {
            addTextBtn.setVisibility(View.GONE);
            addImgBtn.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void cancel() {
        // The caller gets RESULT_CANCELED with no data, so it keeps whatever it had before.
        activity.setResult(Activity.RESULT_CANCELED);
        finishActivity();
    }

    private void save() {
        // Focus is dropped and the list refreshed before contentList is packed into the result.
        recyclerView.clearFocus();

        wrapper.notifyDataSetChanged();

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // Type 0 rows are removed from contentList itself, in place, so the caller receives only
        // text and image rows.
        filterContentList(contentList);
        bundle.putParcelableArrayList("contentList", contentList);
        intent.putExtras(bundle);

        activity.setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    private void addImg() {
        // Counts image rows and stops with a toast naming the limit when the count has reached it;
        // with a maximum of 5 and 5 images, the fifth check 5 >= 5 blocks a sixth.
        if (inputLimitBean != null) {
            int imageSize = 0;
            for (ProductContent productContent : contentList) {
                if (productContent.getType() == 2) {
                    imageSize++;
                }
            }

            if (imageSize >= inputLimitBean.getImageMaxCount()) {
                ToastUtils.toast("最多上传" + inputLimitBean.getImageMaxCount() + "张图片");
                return;
            }
        }

        // Asks for one image at a time; the result comes back through onActivityResult.
        choosePhoto(1, REQUEST_ACTIVITY_SELECT_PHOTO);
    }

    private void addText() {
        ProductContent productContent = new ProductContent();
        // Appends an empty text row at the end; its content is filled in by the text row's own
        // view.
        productContent.setType(1);
        contentList.add(productContent);
        wrapper.notifyDataSetChanged();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected ProductDescPresenter getPresenter() {
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Both branches open SHSelectPhotoActivity with the same request code, the camera one marked
     * with type 0 and the album one with type 1.
     */
    private void choosePhoto(final int maxImages, final int requestCode) {
        PhotoUtils.choosePhoto(activity, new PhotoUtils.PhotoListener() {
            @Override
            public void cameraSelected() {
                // When the camera cannot be used, a toast asks the user to enable camera
                // permission and nothing is launched.
                if (!CameraUtils.isCameraCanUse()) {
                    toast("请开启相机权限，以正常使用拍照功能");
                } else {
                    CameraSdkParameterInfo param = new CameraSdkParameterInfo();
                    param.setSingle_mode(true);
                    param.setCroper_image(false);
                    param.setMode(0);

                    Intent camera = new Intent(context, SHSelectPhotoActivity.class);
                    camera.putExtra("parameter", param);
                    camera.putExtra("type", 0);
                    activity.startActivityForResult(camera, requestCode);
                }
            }

            @Override
            public void albumSelected() {
                CameraSdkParameterInfo param = new CameraSdkParameterInfo();
                // The album runs in single mode only when maxImages is 1, as it is from addImg,
                // and hides its own camera entry.
                param.setSingle_mode(maxImages == 1);
                param.setCroper_image(false);
                param.setMax_image(maxImages);
                param.setShow_camera(false);
                param.setMode(0);
                Intent camera = new Intent(context, SHSelectPhotoActivity.class);
                camera.putExtra("parameter", param);
                camera.putExtra("type", 1);
                activity.startActivityForResult(camera, requestCode);
            }
        });
    }

    /**
     * Writes a size-limited JPEG copy of the picked file and returns its path, or null when the
     * path is empty, the file is missing or empty, any step throws, or the copy is too large.
     */
    private String compressImageFile(String file) {
        if (!TextUtils.isEmpty(file)) {
            File checkFile = new File(file);
            if (checkFile.exists() && checkFile.length() != 0) {
                try {
                    // The configured value falls back to 1024 when missing or zero and is
                    // multiplied by 1024 before use; the default gives 1024 × 1024 = 1,048,576 as
                    // the size passed to BitmapHelper.
                    int maxUploadQuality = ConfigManager.getInt("uploadImageQuality", 1024);
                    if (maxUploadQuality == 0) {
                        maxUploadQuality = 1024;
                    }
                    byte[] bytes = BitmapHelper.getStaticSizeBitmapByteByPath(file, maxUploadQuality * 1024);
                    // The file name comes from the current time in milliseconds, so each call
                    // writes a new file.
                    File uploadFile = FileUtils.getFile(activity, "upload", System.currentTimeMillis() + ".jpg");
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(uploadFile));
                    bos.write(bytes, 0, bytes.length);
                    bos.flush();
                    bos.close();
                    // The copy is accepted only when it is non-empty and at most 2,000,000 bytes;
                    // for example, 2,100,000 bytes gives 2.1 > 2 and returns null.
                    if (uploadFile.exists() && uploadFile.length() > 0 && uploadFile.length() / 1000000f <= 2) {
                        file = uploadFile.getAbsolutePath();
                    } else {
                        file = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                }
            } else {
                file = null;
            }
        } else {
            file = null;
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each check must pass in turn: matching request code, RESULT_OK, extras with a parameter,
        // a non-empty image list and no video; otherwise the result is ignored.
        if (requestCode == REQUEST_ACTIVITY_SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    CameraSdkParameterInfo param = (CameraSdkParameterInfo) bundle.getSerializable("parameter");
                    if (param != null) {
                        List<String> filepaths = param.getImage_list();
                        if (filepaths != null && filepaths.size() != 0 && !param.isVideo()) {
                            // Only the first picked path is used, since the picker was asked for a
                            // single image.
                            String uploadImage = compressImageFile(param.getImage_list().get(0));
                            if (!TextUtils.isEmpty(uploadImage)) {
                                File file = new File(uploadImage);
                                if (file.exists()) {
                                    // The compressed file is sent as the "file" part, and the
                                    // loading view is shown right after the request starts.
                                    UploadImageRequest uploadImageRequest = new UploadImageRequest();
                                    uploadImageRequest.addFile("file", file);
                                    uploadImageRequest.setCallBack(new AbsRequestCallback<SHResponse<ImageBean>>() {
                                        @Override
                                        public void onResponseSuccess(SHResponse<ImageBean> imageResultSHResponse) {
                                            // On success the top buttons give way to the list,
                                            // loading hides, and an image row with the returned
                                            // URL, height and width is appended at the end.
                                            addTextBtn.setVisibility(View.GONE);
                                            addImgBtn.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            hideLoading();
                                            ProductContent productContent = new ProductContent();
                                            productContent.setType(2);
                                            productContent.setImageUrl(imageResultSHResponse.data.getUrl());
                                            productContent.setHigh(imageResultSHResponse.data.getHeight());
                                            productContent.setWidth(imageResultSHResponse.data.getWidth());
                                            contentList.add(productContent);
                                            wrapper.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onResponseError(int errorCode) {
                                            // Loading is hidden before the inherited error
                                            // handling runs, so the loading view doesn't stay up
                                            // after a failure.
                                            hideLoading();
                                            super.onResponseError(errorCode);
                                        }
                                    });
                                    uploadImageRequest.start();
                                    showLoading();
                                }
                            }
                        }
                    }
                }
            }

        }
    }


    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void filterContentList(List<ProductContent> contentList) {
        if (contentList != null) {
            Iterator iterator = contentList.iterator();
            while (iterator.hasNext()) {
                ProductContent productContent = (ProductContent) iterator.next();
                // Uses the iterator's remove, so items can be dropped during the loop without a
                // ConcurrentModificationException.
                if (productContent.getType() == 0) {
                    iterator.remove();
                }
            }
        }
    }

    private void showConfirmPop() {
        // Building the pop once keeps one PopupWindow whose callbacks dismiss it; the left button
        // confirms and leaves through cancel, the right one only dismisses.
        if (popupWindow == null) {
            SimplePopView simplePopView = new SimplePopView(activity);
            simplePopView.setPopTitle("您还未保存商品详情介绍，是否确定直接退出编辑");
            simplePopView.setLeftBtn("确认");
            simplePopView.setRightBtn("取消");
            // The pop fills the screen, and disabling clipping lets it extend past the window
            // bounds.
            popupWindow = new PopupWindow(simplePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            simplePopView.setPopViewCallback(new IPopViewCallback() {
                @Override
                public void onCancel() {
                    popupWindow.dismiss();
                }

                @Override
                public void onConfirm() {
                    popupWindow.dismiss();
                    cancel();
                }
            });
            popupWindow.setClippingEnabled(false);
        }
        // A second call while the pop is showing dismisses it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private boolean isEdited() {
        // Relies on List.equals, which compares sizes and then items pairwise with
        // ProductContent.equals; when originContentList is null the result is always true, even
        // for an empty list.
        return !contentList.equals(originContentList);
    }

    @Override
    public boolean onBackPressed() {
        recyclerView.clearFocus();
        // Returning true consumes the back press while the confirmation is up; an unedited list
        // falls through to the default handling.
        if (isEdited()) {
            showConfirmPop();
            return true;
        }
        return super.onBackPressed();
    }
}
