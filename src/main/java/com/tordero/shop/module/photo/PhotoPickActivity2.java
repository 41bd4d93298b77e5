/*
 * Lets the user pick images or one video from a gallery and hands the choice back to the calling
 * activity. The caller's parameter object sets the pick limit and mode for the list fragment. A
 * service registered with Gallery names the preview container, loads thumbnails and receives the
 * final selection. On success the same parameter object is filled with the chosen paths and
 * returned with RESULT_OK. Back presses go to the fragment first.
 */
package com.tordero.shop.module.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.tordero.image.SHImageView;
import com.tordero.shop.module.photo.gallery.Gallery;
import com.tordero.shop.module.photo.gallery.list.GalleryListFragment;
import com.tordero.shop.module.photo.gallery.model.GalleryImageInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity2 extends BasePhotoActivity {

    private GalleryListFragment mGalleryListFragment;
    private CameraSdkParameterInfo mInfo;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.gallery_activity );
        // The caller must put a CameraSdkParameterInfo under "parameter", since its fields are
        // read straight away; the same object is filled in and sent back.
        mInfo = (CameraSdkParameterInfo) getIntent().getSerializableExtra
                ( "parameter" );

        int maxCount = mInfo.getMax_image();
        int mode = mInfo.getMode();
        mGalleryListFragment = GalleryListFragment.newInst( maxCount, mode );
        mGalleryListFragment.addToContainer( this, R.id.fragment_container_list );

        Gallery.setGalleryService( new Gallery.GalleryService() {

            @Override
            public int getPreviewContainerId() {
                return R.id.fragment_container_preview;
            }

            @Override
            public void loadImg( Context context, String path, int width, int height, ImageView
                    iv ) {

                if ( iv instanceof SHImageView ) {
                    ( (SHImageView) iv ).setImageUrl( "file://" + path, width, height );
                } else {
                    // The loop count of 1 makes animated images play once.
                    Glide.with( context ).load( path ).override( width, height ).dontAnimate()
                         .into
                                 ( new GlideDrawableImageViewTarget( iv, 1 ) );
                }


            }

            @Override
            public void onSuccess( List<GalleryImageInfo> list ) {
                Intent intent = new Intent();
                List<String> imgPathList = new ArrayList<>();
                // A single item with a duration is a video
                if ( list.size() == 1 && list.get( 0 ).getDuration() > 0 ) {
                    // The video flag is only ever set to true here; for a normal pick it keeps the
                    // caller's value, e.g. three images give three paths and an untouched flag.
                    mInfo.setVideo( true );
                    imgPathList.add( list.get( 0 ).getPath() );
                } else {
                    for ( GalleryImageInfo info : list ) {
                        imgPathList.add( info.getPath() );
                    }
                }
                mInfo.setImage_list( imgPathList );
                intent.putExtra( "parameter", mInfo );
                setResult( Activity.RESULT_OK, intent );
                finish();
            }
        } );

    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment handled the press, so the activity stays open.
        if ( !mGalleryListFragment.onBackPressed() ) {
            super.onBackPressed();
        }
    }
}
