/*
 * Drives a product publish/edit screen. A RecyclerView shows three header views (cover image,
 * title, category and description), one row per entry in specParamList, and two footers (spec
 * add/delete buttons and delivery guarantee). Category and delivery choices come from popups whose
 * lists are fetched once by request and cached in fields. The cover comes from a photo picker
 * whose result is compressed and uploaded, and the description comes from a separate screen whose
 * result replaces contentList. Each change calls updatePublishBtnEnableState to gate the publish
 * button, and the publish click hands all collected values to the presenter; initData and update
 * both rely on views that initView looks up.
 */
package com.tordero.shop.module.market.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.image.GlideRoundTransform;
import com.tordero.shop.common.image.ImagePreviewActivity;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.CameraUtils;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.PhotoUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.module.market.BitmapHelper;
import com.tordero.shop.module.market.IPopViewCallback;
import com.tordero.shop.module.market.SimplePopView;
import com.tordero.shop.module.market.im.bean.ImageBean;
import com.tordero.shop.module.market.publish.bean.CategoryBean;
import com.tordero.shop.module.market.publish.bean.DeliveryGuaranteeBean;
import com.tordero.shop.module.market.publish.bean.InputLimitBean;
import com.tordero.shop.module.market.publish.bean.ProductContent;
import com.tordero.shop.module.market.publish.bean.ProductSpecBean;
import com.tordero.shop.module.market.publish.bean.ProductSpecParam;
import com.tordero.shop.module.market.publish.request.DeliveryDurationRequest;
import com.tordero.shop.module.market.publish.request.ProductCategoryRequest;
import com.tordero.shop.module.market.publish.request.UploadImageRequest;
import com.tordero.shop.module.market.publish.view.CategoryPopView;
import com.tordero.shop.module.market.publish.view.DeliveryPopView;
import com.tordero.shop.module.market.publish.view.ProductSlideView;
import com.tordero.shop.module.market.publish.view.SpecItemDelegate;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shopandroid_market.R;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the form state next to the views and reads all of it when publishing: the cover's URL and
 * size, the chosen category and delivery time (stored as view tags), contentList and
 * specParamList.
 */
public class ProductEditViewModel extends BaseViewModel<ProductEditPresenter> {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them to tell a cover
     * photo result from a description result.
     */
    private static int REQUEST_ACTIVITY_SELECT_PHOTO_MAIN = 0x1;
    private static int REQUEST_ACTIVITY_PRODUCT_DESCRIPTION = 0x2;

    private View toolBarCancel;
    private TextView toolBarPublish;
    View addCoverImg;
    private TextView productCategory;
    private View deleteSpecBtn;
    private View addSpecBtn;
    private TextView deliveryGuarantee;
    private EditText productTitle;
    private LoadingView loadingView;
    private ProductSlideView productSlideView;
    private RecyclerView recyclerView;
    ImageView coverImg;
    View deleteCoverIcon;
    /**
     * Cover size and URL come from the upload response or from update. Deleting the cover resets
     * them to 0 and null, and they are sent unchanged to presenter.publish.
     */
    int mainImageHeight;
    int mainImageWidth;
    String mainImageUrl;

    private DeliveryDurationRequest deliveryDurationRequest;
    /**
     * Cached lookup lists stay null until the first successful request, so a click starts a new
     * request only while its list is still null.
     */
    private List<Integer> deliveryTimes;
    private List<CategoryBean> categoryBeans;
    private ProductCategoryRequest productCategoryRequest;

    private DeliveryPopView deliveryPopView;
    private CategoryPopView categoryPopView;
    private PopupWindow deliveryGuaranteePopup;
    private PopupWindow productCategoryPopup;

    /**
     * 商品详情相关
     */
    private TextView productDescription;
    /**
     * Description blocks are exchanged with ProductDescActivity as a parcelable list and sent on
     * publish. The list is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<ProductContent> contentList = new ArrayList<>();
    /**
     * Set by setInputLimit; it is passed to the description screen and supplies the title's length
     * limit.
     */
    private InputLimitBean inputLimitBean;

    /**
     * 规格相关
     */
    private List<ProductSpecParam> specParamList = new ArrayList<>();
    /**
     * The adapter renders one spec row per entry in specParamList. List changes appear only after
     * notifyDataSetChanged on the wrapper, which places the header and footer views around those
     * rows.
     */
    private MultiItemTypeAdapter<ProductSpecParam> adapter = new MultiItemTypeAdapter<ProductSpecParam>(context, specParamList);
    private HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper<>(adapter);


    /**
     * Mode values. The type field starts as publish, update switches it to edit, and it is passed
     * as the last argument of presenter.publish.
     */
    static final int TYPE_PUBLISH = 0x1;
    static final int TYPE_EDIT = 0x2;

    private int type = TYPE_PUBLISH;


    public ProductEditViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        toolBarCancel = findViewById(R.id.product_edit_cancel);
        toolBarPublish = (TextView) findViewById(R.id.product_edit_submit_btn);

        recyclerView = (RecyclerView) findViewById(R.id.product_content);
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithScrollTop(context);
        recyclerView.setLayoutManager(layoutManager);

        productSlideView = (ProductSlideView) findViewById(R.id.product_slide_view);

        // Headers and footers are inflated against the RecyclerView for layout params but not
        // attached, so the wrapper can own them. Their child views are looked up below and kept in
        // fields.
        final View header1 = LayoutInflater.from(context).inflate(R.layout.product_edit_header1_layout, recyclerView, false);
        final View header2 = LayoutInflater.from(context).inflate(R.layout.product_edit_header2_layout, recyclerView, false);
        final View header3 = LayoutInflater.from(context).inflate(R.layout.product_edit_header3_layout, recyclerView, false);
        final View footer1 = LayoutInflater.from(context).inflate(R.layout.product_edit_footer1_layout, recyclerView, false);
        final View footer2 = LayoutInflater.from(context).inflate(R.layout.product_edit_footer2_layout, recyclerView, false);

        addCoverImg = header1.findViewById(R.id.add_cover_img);
        coverImg = (ImageView) header1.findViewById(R.id.cover_img);
        deleteCoverIcon = header1.findViewById(R.id.delete_cover_icon);

        productTitle = (EditText) header2.findViewById(R.id.product_title);

        productCategory = (TextView) header3.findViewById(R.id.product_category);
        productDescription = (TextView) header3.findViewById(R.id.product_description);

        deleteSpecBtn = footer1.findViewById(R.id.delete_spec_btn);
        addSpecBtn = footer1.findViewById(R.id.add_spec_btn);

        deliveryGuarantee = (TextView) footer2.findViewById(R.id.delivery_guarantee);
        loadingView = (LoadingView) findViewById(R.id.product_edit_loading);

        /** setAdapter */
        adapter.addItemViewDelegate(new SpecItemDelegate());
        // Insertion order fixes display order: cover, title, then category/description, then the
        // spec rows, then spec buttons, then delivery.
        wrapper.addHeaderView(header1);
        wrapper.addHeaderView(header2);
        wrapper.addHeaderView(header3);
        wrapper.addFootView(footer1);
        wrapper.addFootView(footer2);
        recyclerView.setAdapter(wrapper);


        // The cover picker allows one image and uses REQUEST_ACTIVITY_SELECT_PHOTO_MAIN, so its
        // result reaches choiseSlectedPhotos.
        addCoverImg.setOnClickListener(v -> choosePhoto(1, REQUEST_ACTIVITY_SELECT_PHOTO_MAIN));

        // Asks for confirmation in a full-screen popup before removing the cover; cancelling only
        // dismisses it.
        deleteCoverIcon.setOnClickListener(v -> {
            SimplePopView simplePopView = new SimplePopView(context);
            simplePopView.setPopTitle("是否删除主图？");
            simplePopView.setLeftBtn("确认");
            simplePopView.setRightBtn("取消");
            final PopupWindow popupWindow = new PopupWindow(simplePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            simplePopView.setPopViewCallback(new IPopViewCallback() {
                @Override
                public void onCancel() {
                    popupWindow.dismiss();
                }

                @Override
                public void onConfirm() {
                    // Confirming returns the header to its empty state. Because coverImg becomes
                    // invisible, updatePublishBtnEnableState then disables publishing.
                    coverImg.setImageDrawable(null);
                    coverImg.setVisibility(View.INVISIBLE);
                    deleteCoverIcon.setVisibility(View.INVISIBLE);
                    addCoverImg.setVisibility(View.VISIBLE);
                    mainImageUrl = null;
                    mainImageWidth = mainImageHeight = 0;
                    updatePublishBtnEnableState();
                    popupWindow.dismiss();
                }
            });
            popupWindow.setClippingEnabled(false);
            popupWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
        });

        // Every edit of the title rechecks whether publishing is allowed.
        productTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePublishBtnEnableState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //产品类目
        productCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category list is requested only while it is not cached. The popup opens
                // right away, with a null list on the first click. The callback pushes the data
                // into it if it is still open when the response arrives; if the user closed it,
                // the data is only cached for the next click.
                if (categoryBeans == null) {
                    productCategoryRequest = new ProductCategoryRequest();
                    productCategoryRequest.setCallBack(new AbsRequestCallback<SHResponse<List<CategoryBean>>>() {

                        @Override
                        public void onResponseSuccess(SHResponse<List<CategoryBean>> response) {
                            if (response.isSuccess) {
                                ProductEditViewModel.this.categoryBeans = response.data;
                                if (productCategoryPopup != null && productCategoryPopup.isShowing()) {
                                    showCategoryPopView(response.data);
                                }
                            }
                        }
                    });
                    productCategoryRequest.start();
                }
                showCategoryPopView(categoryBeans);
            }
        });

        //发货时间保证
        deliveryGuarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same fetch-once pattern as the category click, with the delivery
                // duration list taken from the response. A popup still open when data arrives is
                // refreshed in place.
                if (deliveryTimes == null) {
                    deliveryDurationRequest = new DeliveryDurationRequest();
                    deliveryDurationRequest.setCallBack(new AbsRequestCallback<SHResponse<DeliveryGuaranteeBean>>() {
                        @Override
                        public void onResponseSuccess(SHResponse<DeliveryGuaranteeBean> response) {
                            if (response.isSuccess) {
                                deliveryTimes = response.data.getDeliveryDurationTimes();
                                if (deliveryGuaranteePopup != null && deliveryGuaranteePopup.isShowing()) {
                                    showDeliveryPopView(deliveryTimes);
                                }
                            }
                        }
                    });
                    deliveryDurationRequest.start();
                }
                showDeliveryPopView(deliveryTimes);
            }
        });

        //点击描述
        productDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the description editor with the current blocks and input limits. Its
                // result returns to onActivityResult under REQUEST_ACTIVITY_PRODUCT_DESCRIPTION.
                Intent intent = new Intent();
                intent.setClass(activity, ProductDescActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("contentList", contentList);
                bundle.putParcelable("inputLimit", inputLimitBean);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, REQUEST_ACTIVITY_PRODUCT_DESCRIPTION);
            }
        });

        //删除规格
        deleteSpecBtn.setOnClickListener(v -> {
            // This handler never removes the last remaining row. It drops only the final row and
            // hides the delete button once one row is left; for example, three rows become two
            // with the button still shown, then one with it hidden.
            if (specParamList.size() > 1) {
                specParamList.remove(specParamList.size() - 1);
                wrapper.notifyDataSetChanged();
                if (specParamList.size() == 1) {
                    deleteSpecBtn.setVisibility(View.GONE);
                }
            }
        });

        //添加规格
        addSpecBtn.setOnClickListener(v -> {
            // Clears focus from any row editor before rebinding, appends an empty spec row and
            // shows the delete button again.
            recyclerView.clearFocus();
            specParamList.add(new ProductSpecParam());
            wrapper.notifyDataSetChanged();
            deleteSpecBtn.setVisibility(View.VISIBLE);
        });

        //取消
        toolBarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        //发布并保存
        toolBarPublish.setOnClickListener(v -> {
            // Focus is cleared first, and nothing is sent unless productSlideView.isDataValid()
            // passes. After a rebind and another focus clear, the values are collected and handed
            // to presenter.publish.
            recyclerView.clearFocus();
            if (productSlideView.isDataValid()) {
                wrapper.notifyDataSetChanged();
                productSlideView.clearFocus();
                // Total inventory is the sum over all spec rows; for example, rows of 3 and 5 give
                // 8. It is sent together with the rows themselves. Category and delivery come from
                // the view tags and are 0 when unset.
                int num = 0;
                for (ProductSpecParam productSpecParam : specParamList) {
                    num += productSpecParam.getInventory();
                }
                //发布或保存
                presenter.publish(
                        mainImageUrl,
                        mainImageWidth,
                        mainImageHeight,
                        num,
                        getCategoryId(),
                        getDeliveryTime(),
                        productSlideView.getPostFee(),
                        productSlideView.getProductCommission(),
                        productSlideView.getProductPrice(),
                        productTitle.getText().toString(),
                        contentList,
                        specParamList,
                        type
                );
            }
        });

        //软键盘，滚动
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A shrinking bottom edge, as when the soft keyboard resizes the window, triggers
                // a scroll to the row holding focus. The work is posted so it runs after the
                // current layout pass. The try block skips the scroll when the focused row cannot
                // be resolved, for instance when nothing inside has focus. The slide view is
                // shrunk unless it holds focus itself.
                if (bottom < oldBottom) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                recyclerView.smoothScrollToPosition(recyclerView.getChildLayoutPosition(recyclerView.findContainingViewHolder(recyclerView.findFocus()).itemView));
                            } catch (Exception e) {

                            }
                            if (!productSlideView.hasFocus()) {
                                productSlideView.shrink();
                            }
                        }
                    });
                }
            }
        });

        //滑动条更改，保存按钮可用性
        productSlideView.setContentChangedListener(new ProductSlideView.OnContentChangedListener() {
            // Changes in the slide view's values also recheck the publish button.
            @Override
            public void onContentChanged() {
                updatePublishBtnEnableState();
            }
        });
    }

    @Override
    protected void initData() {
        // An intent extra named spuId above 0 marks an existing product: the presenter switches to
        // edit mode and fetches its detail. Otherwise the screen starts blank in publish mode.
        // Edit rules are fetched in both cases, and one empty spec row is added so the list starts
        // with a row.
        int skuId = activity.getIntent().getIntExtra("spuId", 0);
        if (skuId > 0) {
            presenter.setType(TYPE_EDIT);
            presenter.fetchProductDetail(skuId);
        } else {
            presenter.setType(TYPE_PUBLISH);
        }
        presenter.fetchProductEditRules();
        specParamList.add(new ProductSpecParam());
        wrapper.notifyDataSetChanged();
    }


    @Override
    protected ProductEditPresenter getPresenter() {
        return new ProductEditPresenter(this);
    }


    /**
     * Publishing is allowed only when the cover is visible, title, category and delivery text are
     * all non-empty, and the slide view reports entered data. The visibility of coverImg serves as
     * the marker for having a cover.
     */
    final void updatePublishBtnEnableState() {
        if (coverImg.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(productTitle.getText())
                && !TextUtils.isEmpty(productCategory.getText())
                && !TextUtils.isEmpty(deliveryGuarantee.getText())
                && productSlideView.isDataEntered()) {
            toolBarPublish.setEnabled(true);
        } else {
            toolBarPublish.setEnabled(false);
        }
    }


    void update(
            String coverImgUrl,
            int coverImgWidth,
            int coverImgHeight,
            int inventory,
            int categoryId,
            String categoryName,
            int deliveryTime,
            float shippingFee,
            float incomeFormula,
            float retailPrice,
            String productTitle,
            List<ProductContent> productContentList,
            List<ProductSpecBean> list) {
        // Fills the form from existing product data and switches to edit mode. The cover is loaded
        // from its URL with a center crop and rounded transform, and its size and URL are kept for
        // republishing.
        type = TYPE_EDIT;
        loadingView.setVisibility(View.GONE);
        coverImg.setVisibility(View.VISIBLE);
        deleteCoverIcon.setVisibility(View.VISIBLE);
        addCoverImg.setVisibility(View.INVISIBLE);
        Glide.with(context)
                .load(coverImgUrl)
                .transform(new CenterCrop(context), new GlideRoundTransform(context))
                .crossFade()
                .into(coverImg);
        mainImageWidth = coverImgWidth;
        mainImageHeight = coverImgHeight;
        mainImageUrl = coverImgUrl;

        setProductCategory(categoryId, categoryName);

        setDeliveryGuarantee(deliveryTime);

        productSlideView.setPostFee(shippingFee);
        productSlideView.setProductCommission(incomeFormula);
        productSlideView.setSalesPrice(retailPrice);
        this.productTitle.setText(productTitle);
        // 2: 图片内容, 1: 文字内容
        for (ProductContent content : productContentList) {
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                content.setType(2);
            } else if (!TextUtils.isEmpty(content.getDesc())) {
                content.setType(1);
            }
        }
        // The description label is marked as added only when blocks exist. With an empty list,
        // contentList is just cleared and the label is left as it was.
        contentList.clear();
        if (productContentList.size() > 0) {
            contentList.addAll(productContentList);
            productDescription.setText("已添加");
            productDescription.setHint(null);
        }

        // Without spec data, a single row carries the product's overall inventory. Otherwise each
        // spec becomes a row copying its sku id, inventory and value. The delete button is shown
        // only when more than one row results.
        specParamList.clear();
        if (list == null || list.size() == 0) {
            ProductSpecParam productSpecParam = new ProductSpecParam();
            productSpecParam.setInventory(inventory);
            specParamList.add(productSpecParam);
        } else {
            for (ProductSpecBean productSpecBean : list) {
                ProductSpecParam productSpecParam = new ProductSpecParam();
                productSpecParam.setSkuId(productSpecBean.getSkuId());
                productSpecParam.setInventory(productSpecBean.getInventory());
                productSpecParam.setSpecValue(productSpecBean.getSpecValue());
                specParamList.add(productSpecParam);
            }
            if (list.size() > 1) {
                deleteSpecBtn.setVisibility(View.VISIBLE);
            }
        }
        wrapper.notifyDataSetChanged();
    }


    @Override
    public ActivityTitleBar getTitleBar() {
        // No title bar is supplied; the screen uses its own cancel and publish views instead.
        return null;
    }


    /**
     * 选择图片
     */
    private void choosePhoto(final int maxImages, final int type) {
        // Lets the user pick camera or album. Both routes start SHSelectPhotoActivity with the
        // request code passed in as the parameter type, which is unrelated to the type field. The
        // camera route sets single mode and stops with a toast when the camera cannot be used. The
        // album route is single only when maxImages is 1 and hides the in-album camera.
        PhotoUtils.choosePhoto(activity, new PhotoUtils.PhotoListener() {
            @Override
            public void cameraSelected() {
                if (!CameraUtils.isCameraCanUse()) {
                    toast("请开启相机权限，以正常使用拍照功能");
                    return;
                }
                CameraSdkParameterInfo info = new CameraSdkParameterInfo();
                info.setSingle_mode(true);
                info.setCroper_image(false);
                info.setMode(0);
                Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                intent.putExtra("parameter", info);
                intent.putExtra("type", 0);
                activity.startActivityForResult(intent, type);
            }

            @Override
            public void albumSelected() {
                CameraSdkParameterInfo info = new CameraSdkParameterInfo();
                info.setSingle_mode(maxImages == 1);
                info.setCroper_image(false);
                info.setMax_image(maxImages);
                info.setShow_camera(false);
                info.setMode(0);
                Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                intent.putExtra("parameter", info);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, type);
            }
        });
    }

    /**
     * Writes the bytes BitmapHelper produces from the picked image to a new file named by the
     * current time with a .jpg suffix, and returns its path. It returns null when the source path
     * is empty, the file is missing or empty, writing throws, or the output is empty or too large.
     */
    private String compressImageFile(String imagePath) {
        String filePath = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists() && file.length() != 0) {
                try {
                    // The configured uploadImageQuality defaults to 1024 and falls back to 1024
                    // when set to 0. It is multiplied by 1024 before being passed on, so 1024
                    // gives 1,048,576.
                    int value = ConfigManager.getInt("uploadImageQuality", 1024);
                    if (value == 0) {
                        value = 1024;
                    }
                    byte[] bytes = BitmapHelper.getStaticSizeBitmapByteByPath(imagePath, value * 1024);
                    File file1 = FileUtils.getFile(activity, "upload", System.currentTimeMillis() + ".jpg");
                    OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file1));
                    outputStream.write(bytes, 0, bytes.length);
                    outputStream.flush();
                    outputStream.close();
                    // The written file is accepted only up to 2 in millions of bytes: 1,500,000
                    // bytes gives 1.5 and passes, while 2,500,000 gives 2.5 and yields null.
                    if (file1.exists() && file1.length() > 0 && file1.length() / 1000000F <= 2) {
                        filePath = file1.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    private void choiseSlectedPhotos(Intent data) {

        // Uses only the first picked image and returns early when the result, its parameter or its
        // image list is missing or empty, or it is a video.
        if (data == null || data.getExtras() == null) {
            return;
        }
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) data.getExtras().getSerializable("parameter");
        if (info == null) {
            return;
        }
        List<String> imageList = info.getImage_list();
        if (imageList == null || imageList.size() == 0 || info.isVideo()) {
            return;
        }

        // A null path from compression ends the flow with no upload and no change to the cover.
        final String path = compressImageFile((String) info.getImage_list().get(0));
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final File file = new File(path);
        if (!file.exists()) {
            return;
        }

        // Uploads the compressed copy under the form field name file. The loading view is shown
        // after the request starts and hidden in both the success and error callbacks.
        UploadImageRequest uploadImageRequest = new UploadImageRequest();
        uploadImageRequest.addFile("file", file);

        uploadImageRequest.setCallBack(new AbsRequestCallback<SHResponse<ImageBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<ImageBean> imageResultSHResponse) {
                hideLoading();
                if (!imageResultSHResponse.isSuccess) {
                    return;
                }

                // On success, the local compressed file is displayed, while the server's URL,
                // width and height are kept for publishing. A response that is not successful
                // leaves the previous cover untouched.
                coverImg.setVisibility(View.VISIBLE);
                deleteCoverIcon.setVisibility(View.VISIBLE);
                addCoverImg.setVisibility(View.INVISIBLE);

                Glide.with(context).load(file).crossFade().into(coverImg);
                updatePublishBtnEnableState();

                /**保存图片高宽*/
                mainImageHeight = imageResultSHResponse.data.getHeight();
                mainImageWidth = imageResultSHResponse.data.getWidth();

                mainImageUrl = imageResultSHResponse.data.getUrl();

                // Tapping the cover opens a one-image preview. mainImageUrl is read at tap time,
                // so the preview follows the latest upload.
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ImagePreviewActivity.class);
                        ArrayList<String> pictureList = new ArrayList<>();
                        pictureList.add(mainImageUrl);
                        intent.putExtra("position", 0);
                        intent.putStringArrayListExtra("images", pictureList);
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onResponseError(int code) {
                hideLoading();
                super.onResponseError(code);
            }
        });
        uploadImageRequest.start();
        showLoading();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result code changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ACTIVITY_SELECT_PHOTO_MAIN) {
                choiseSlectedPhotos(data);
            } else if (requestCode == REQUEST_ACTIVITY_PRODUCT_DESCRIPTION) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // An empty or missing returned list clears the description and restores the hint.
                // Otherwise the returned blocks replace contentList and the label shows the added
                // text.
                List<ProductContent> productContents = bundle.getParcelableArrayList("contentList");
                if (productContents == null || productContents.size() == 0) {
                    contentList.clear();
                    productDescription.setText("");
                    productDescription.setHint("请描述商品");
                } else {
                    contentList.clear();
                    contentList.addAll(productContents);
                    productDescription.setText("已添加");
                    productDescription.setHint(null);
                }
            }
        }
    }

    /**
     * While the popup is open, the new list is pushed into its existing view. Otherwise a fresh
     * view and popup are built on each call, made focusable with resize input mode, and shown
     * centered over the window. Choosing a category stores its id as the label's tag, which
     * getCategoryId reads back.
     */
    private void showCategoryPopView(List<CategoryBean> categoryBeans) {
        if (productCategoryPopup != null && productCategoryPopup.isShowing()) {
            categoryPopView.update(categoryBeans);
        } else {
            categoryPopView = new CategoryPopView(activity);
            categoryPopView.update(categoryBeans);
            productCategoryPopup = new PopupWindow(categoryPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            categoryPopView.setCategoryCallback(new CategoryPopView.CategoryCallback() {
                @Override
                public void onCategorySelected(int id, String categoryName) {
                    productCategoryPopup.dismiss();
                    productCategory.setText(categoryName);
                    productCategory.setTag(id);
                    updatePublishBtnEnableState();
                }

                @Override
                public void onClose() {
                    productCategoryPopup.dismiss();
                }
            });
            productCategoryPopup.setClippingEnabled(false);
            productCategoryPopup.setFocusable(true);
            productCategoryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            productCategoryPopup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The delivery view and popup are built once and reused, with the list refreshed before each
     * showing. A choice dismisses the popup and goes through setDeliveryGuarantee, so label and
     * tag stay in step.
     */
    private void showDeliveryPopView(List<Integer> deliveryTimes) {
        if (deliveryGuaranteePopup != null && deliveryGuaranteePopup.isShowing()) {
            deliveryPopView.update(deliveryTimes);
        } else {
            if (deliveryPopView == null || deliveryGuaranteePopup == null) {
                deliveryPopView = new DeliveryPopView(activity);
                deliveryGuaranteePopup = new PopupWindow(deliveryPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                deliveryPopView.setDeliveryCallback(new DeliveryPopView.DeliveryCallback() {
                    @Override
                    public void onDeliverySelected(int time) {
                        deliveryGuaranteePopup.dismiss();
                        setDeliveryGuarantee(time);
                        updatePublishBtnEnableState();
                    }
                });
                deliveryGuaranteePopup.setClippingEnabled(false);
                deliveryGuaranteePopup.setFocusable(true);
                deliveryGuaranteePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            deliveryPopView.update(deliveryTimes);
            deliveryGuaranteePopup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Turns a delivery time into label text and keeps the number in the tag for getDeliveryTime. 0
     * gives the no-guarantee label and 1 a 24-hour label. Any other value n gives an n-days label;
     * for example, 3 gives 3天内发货.
     */
    private void setDeliveryGuarantee(int deliveryTime) {
        if (deliveryTime == 0) {
            deliveryGuarantee.setText("无发货时间保证");
        } else if (deliveryTime == 1) {
            deliveryGuarantee.setText("24小时内发货");
        } else {
            deliveryGuarantee.setText(deliveryTime + "天内发货");
        }
        deliveryGuarantee.setTag(deliveryTime);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Sets the publish button directly, bypassing the checks in updatePublishBtnEnableState until
     * that method runs again.
     */
    public void enablePublishBtn() {
        toolBarPublish.setEnabled(true);
    }

    public void disablePublishBtn() {
        toolBarPublish.setEnabled(false);
    }

    /**
     * Forwards the value to the slide view; nothing is kept in this class.
     */
    public void setIncomeFormula(String incomeFormula) {
        productSlideView.setIncomeFormula(incomeFormula);
    }

    public void setServiceRate(float serviceRate) {
        productSlideView.setServiceRate(serviceRate);
    }

    /**
     * Stores the limits for the description screen and caps the title length with a single length
     * filter. A null bean is stored, and the title's filters are left as they were.
     */
    public void setInputLimit(InputLimitBean inputLimitBean) {
        this.inputLimitBean = inputLimitBean;
        if (inputLimitBean != null) {
            InputFilter[] filters = {new InputFilter.LengthFilter(inputLimitBean.getTitleMaxLength())};
            productTitle.setFilters(filters);
        }


    }

    /**
     * Reads the id stored as the category label's tag, or 0 when no category has been set.
     */
    public int getCategoryId() {
        return productCategory.getTag() != null ? (int) productCategory.getTag() : 0;
    }

    /**
     * Reads the number that setDeliveryGuarantee stored as the tag, or 0 when none has been
     * chosen.
     */
    public int getDeliveryTime() {
        return deliveryGuarantee.getTag() != null ? (int) deliveryGuarantee.getTag() : 0;
    }

    /**
     * Sets label text and tag together, so getCategoryId stays in step with the shown name.
     */
    public void setProductCategory(int cateId, String cateTitle) {
        productCategory.setText(cateTitle);
        productCategory.setTag(cateId);
    }
}
