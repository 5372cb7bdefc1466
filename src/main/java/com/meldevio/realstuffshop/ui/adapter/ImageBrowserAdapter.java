/*
 * Shows a list of image URLs as zoomable pages in a ViewPager. Each page is inflated fresh when
 * the pager asks for it and fitted with a zoom helper that cannot shrink it below its fitted size.
 * The page is removed from the container when the pager drops it.
 */
package com.meldevio.realstuffshop.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.meldevio.realstuffshop.R;
import com.meldevio.realstuffshop.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserAdapter extends PagerAdapter {

    private Activity context;
    private List<String> picUrls;

    /**
     * 初始化数据
     *
     * @param context 上下文
     * @param picUrls url集合
     */
    public ImageBrowserAdapter(Activity context, ArrayList<String> picUrls) {
        this.context = context;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }

    /**
     * Identity comparison works because instantiateItem returns the inflated view itself as the
     * page key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Image 是否来自 object
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // 创建View
        View itemView = View.inflate(context, R.layout.item_image_browser, null);
        // 获取View中的控件引用
        ImageView imageView = itemView.findViewById(R.id.pv_show_image);
        String url = picUrls.get(position);
        //这个控件可以使用双击放大,也可以双击缩小
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //最小缩放比例设置为1
        mAttacher.setMinimumScale(1.0f);
        ImageLoaderUtils.displayScaleImage(context, imageView, url, mAttacher);
        // PagerAdapter requires the view to be added to the container here, before it is returned
        // as the key.
        container.addView(itemView);
        //返回你创建的View
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //从容器中移除指定View
        container.removeView((View) object);
    }
}
