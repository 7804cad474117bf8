/*
 * Shows one image taken from the url string extra of the starting Intent, loaded through Universal
 * Image Loader, and offers a back button whose click behaves like the system back key.
 */
package com.evrovan.teaxianzi.picturelook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.BaseActivity;

public class Activityphotolook extends BaseActivity implements View.OnClickListener{
    private ImageView imageView;
    private ImageButton  return_back;
    /**
     * Caches each loaded image in memory and on disc, and uses the same drawable while loading,
     * for an empty URI and when loading fails, so each of those cases shows a placeholder.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageForEmptyUri(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound).build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_photo);
        return_back= (ImageButton) findViewById(R.id.button_home_up);
        return_back.setVisibility(View.VISIBLE);
        return_back.setOnClickListener(this);
        imageView= (ImageView) findViewById(R.id.iv_look_photo);
        // Without the extra no load starts, and the image view keeps whatever the layout gives it.
        if(getIntent().getStringExtra("url")!=null){
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView, options);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_home_up:
                onBackPressed();
                break;
        }
    }
}
