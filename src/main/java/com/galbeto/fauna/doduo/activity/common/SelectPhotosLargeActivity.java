/*
 * Full-screen pager over a photo list where the user picks or unpicks photos up to a maximum, then
 * returns the picked paths. initPageData loads the list from SharedPreferencesManager, or builds
 * it from the picked paths in the intent. It also reads the position and count extras and sets up
 * the ViewPager. initViews reads those counts next, so onFirstFocus must call the two in that
 * order. Each pick is kept both as an isPicked flag on a SingleImageInfo and as an entry in
 * pickedPaths. togglePick keeps both in step with remainingCount and the finish button.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.adapter.SelectPhotosViewPagerAdapter;
import com.galbeto.fauna.doduo.api.entity.SingleImageInfo;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.config.SharedPreferencesManager;
import com.galbeto.fauna.doduo.databinding.SelectPhotosLargeActivityBinding;
import com.galbeto.fauna.doduo.databinding.SelectPhotosTitleBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 选择图片放大
 */

public class SelectPhotosLargeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds the paths in the order they were picked and is returned as "pick_data". Unpicking
     * removes the first entry equal to the path.
     */
    private ArrayList<String> pickedPaths;
    private SelectPhotosViewPagerAdapter adapter;
    // 图片列表
    private List<SingleImageInfo> photoList;
    // 当前位置
    private int currentPosition;
    // 剩余可选数量
    private int remainingCount;
    // 最大可选数量
    private int maxCount;
    // 是否完成选择按钮
    private boolean isFinished = false;

    private SelectPhotosTitleBinding titleBinding;
    private SelectPhotosLargeActivityBinding binding;

    /**
     * Used by the back button and the back key. Unlike the finish button, it sets no "isFinish"
     * extra.
     */
    private void returnPickedData() {
        Intent intent = new Intent();
        intent.putExtra("pick_data", pickedPaths);
        setResult(Activity.RESULT_OK, intent);
        ActivityUtilKt.finishActivity(mActivity, true);
    }

    /**
     * 初始化完成按钮状态和点击事件
     */
    private void initViews() {
        // The finish button is enabled only once at least one photo is picked. With max 9 and
        // remaining 7, the label is formatted with (2, 9).
        if (remainingCount < maxCount) {
            titleBinding.finishBtn.setEnabled(true);
            titleBinding.finishBtn.setText(String.format(getString(R.string.choose_pic_finish_with_num), (maxCount - remainingCount), maxCount));
        }
        titleBinding.backImg.setOnClickListener(view -> onBackClicked(view));
        binding.chooseImg.setOnClickListener(view -> onToggleClicked(view));
        titleBinding.finishBtn.setOnClickListener(view -> onConfirmClicked(view));
    }

    /**
     * 选择或取消操作调用里
     */
    private void togglePick() {
        // The flag is flipped first and the new state checked afterwards. If the photo is now
        // picked but remainingCount is 0, the flag is flipped back and the limit message shown,
        // leaving the list, the count and the button unchanged.
        toggleIsPicked(currentPosition);
        if (isPicked(currentPosition)) {
            if (remainingCount <= 0) {
                //已选中且剩余可选择图片数为0, 提示超出最大可选数量
                toggleIsPicked(currentPosition);
                showShortMessage(String.format(getString(R.string.choose_pic_num_out_of_index), maxCount));
                return;
            }
            pickedPaths.add(getPath(currentPosition));
            remainingCount--;
            binding.chooseImg.setBackgroundResource(R.drawable.image_choose);
            // remainingCount equal to maxCount - 1 means this was the first pick, so the finish
            // button becomes clickable. With max 9, the label then reads with (1, 9).
            if (remainingCount == (maxCount - 1)) {
                //可选择数为maxCount-1, 保证完成按钮是可点击的
                titleBinding.finishBtn.setEnabled(true);
            }
            titleBinding.finishBtn.setText(String.format(getString(R.string.choose_pic_finish_with_num), (maxCount - remainingCount),
                    maxCount));

        } else {
            pickedPaths.remove(getPath(currentPosition));
            remainingCount++;
            binding.chooseImg.setBackgroundResource(R.drawable.image_not_chose);
            // Once every pick is undone, the button is disabled and goes back to the plain
            // "complete" text.
            if (remainingCount == maxCount) {
                titleBinding.finishBtn.setEnabled(false);
                titleBinding.finishBtn.setText(getString(R.string.complete));
            } else {
                titleBinding.finishBtn.setText(String.format(getString(R.string.choose_pic_finish_with_num), (maxCount - remainingCount),
                        maxCount));
            }
        }
    }

    /**
     * Returns false for an empty list or a position past the end instead of throwing.
     */
    private boolean isPicked(int position) {
        //判断此位置是否已选中
        if (DoduoCommonUtil.getInstance().isNotEmptyList(photoList) && photoList.size() > position) {
            return photoList.get(position).isPicked;
        }
        return false;
    }

    private int getPhotoCount() {
        // 获取图片列表长度
        return photoList.size();
    }

    /**
     * Does no bounds check; callers pass currentPosition, which is assumed to be a valid index.
     */
    private String getPath(int position) {
        //获取图片地址
        return photoList.get(position).path;
    }

    private void initPageData() {
        // 完整的图片列表
        photoList = SharedPreferencesManager.requireInstance().getCurrentImageList();
        // A missing cached list becomes empty, so the size and index calls below stay valid.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        // 已选中的图片地址
        pickedPaths = (ArrayList) getIntent().getSerializableExtra(Constants.Companion.getPickedImagesKey());
        if (pickedPaths == null) {
            pickedPaths = new ArrayList<>();
        }
        // Only when no cached list exists, each picked path becomes an entry already marked
        // picked, so the flags match pickedPaths.
        if (DoduoCommonUtil.getInstance().isEmptyList(photoList) && DoduoCommonUtil.getInstance().isNotEmptyList(pickedPaths)) {
            // 图片列表为空，但是已选路径列表不为空
            // 手动处理成图片列表的形式
            // 路径存进去，然后设置为选中状态
            for (String pickedPath : pickedPaths) {
                SingleImageInfo photoInfo = new SingleImageInfo();
                photoInfo.path = pickedPath;
                photoInfo.isPicked = true;
                photoList.add(photoInfo);
            }
        }

        // 当前位置
        currentPosition = getIntent().getIntExtra(Constants.Companion.getCurrentPositionKey(), 0);
        // 剩余图片数
        remainingCount = getIntent().getIntExtra(Constants.Companion.getRemainingCountKey(), 0);
        // 最大选择数
        maxCount = getIntent().getIntExtra(Constants.Companion.getMaxCountKey(), 9);

        // 标题，显示当前位置
        titleBinding.titleText.setText(
                currentPosition + 1 + "/" + getPhotoCount());
        if (isPicked(currentPosition)) {
            // 图片已选中
            binding.chooseImg.setBackgroundResource(R.drawable.image_choose);
        } else {
            binding.chooseImg.setBackgroundResource(R.drawable.image_not_chose);
        }
        // addAll puts the same SingleImageInfo objects into the adapter, so flags toggled here are
        // the ones the adapter holds.
        adapter = new SelectPhotosViewPagerAdapter(this, binding);
        binding.viewPager.setAdapter(adapter);
        if (adapter.getImages() != null) {
            adapter.getImages().clear();
        }
        adapter.getImages().addAll(photoList);
        adapter.notifyDataSetChanged();
        // The listener is added only after the data is loaded. From then on, page changes keep
        // currentPosition and the title in step.
        binding.viewPager.addOnPageChangeListener(this);
        binding.viewPager.setCurrentItem(currentPosition);
    }

    private void onBackClicked(View v) {
        returnPickedData();
    }

    private void onToggleClicked(View v) {
        togglePick();
    }

    /**
     * Sets "isFinish" to true as well, which lets the caller tell a finish from a back exit.
     */
    private void onConfirmClicked(View v) {
        Intent intent = new Intent();
        isFinished = true;
        intent.putExtra("pick_data", pickedPaths);
        intent.putExtra("isFinish", isFinished);
        setResult(Activity.RESULT_OK, intent);
        ActivityUtilKt.finishActivity(this, true);
    }

    private void toggleIsPicked(int position) {
        //改变图片的选中状态
        photoList.get(position).isPicked = !photoList.get(position).isPicked;
    }

    @Override
    protected void onLogin() {

    }

    @Override
    protected void onFirstFocus() {
        initPageData();
        initViews();
    }

    @Override
    protected void onLogout() {

    }

    @Override
    protected View getContentView() {
        binding = SelectPhotosLargeActivityBinding.inflate(mInflater);
        titleBinding = binding.selectPhotosTitle;
        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before the shared image cache is cleared, since photoList came from
        // that cache.
        binding.viewPager.removeOnPageChangeListener(this);
        // 清除缓存
        SharedPreferencesManager.requireInstance().clearImageCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // The back key returns the picked data, and the event is still passed on to the base
        // class.
        if (event != null && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            //重写点击返回键的方法
            returnPickedData();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the pick indicator for the new page before updating currentPosition, which
        // togglePick reads. Page index 2 of 10 shows the title "3/10".
        if (isPicked(position)) {
            binding.chooseImg.setBackgroundResource(R.drawable.image_choose);
        } else {
            binding.chooseImg.setBackgroundResource(R.drawable.image_not_chose);
        }
        currentPosition = position;
        titleBinding.titleText.setText(currentPosition + 1 + "/" + getPhotoCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
