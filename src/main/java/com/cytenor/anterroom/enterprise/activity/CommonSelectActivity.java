/*
 * Screen for picking items from a company's department tree. Chosen items appear as a horizontal
 * strip of avatars or name chips and are handed back to the caller on confirm. The launching
 * Intent supplies the root company id, a type that sets the title, and any preselected items. Each
 * tree level is shown by a CommonSelectFragment in one container. The fragments list and the
 * headDepartmentInfos breadcrumb list correspond by index, and tapping a breadcrumb or pressing
 * back trims both to the same level.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.fragment.CommonSelectFragment;
import com.cytenor.anterroom.enterprise.utils.CommonAdapter;
import com.cytenor.anterroom.enterprise.utils.ViewHolder;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通用下钻
 */

public class CommonSelectActivity extends MyBaseActivity{
    @BindView(R.id.share_where_search_llt)
    RelativeLayout shareWhereSearchLlt;
    @BindView(R.id.header_name_rv)
    public RecyclerView headerNameRv;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.horizonScrolMenu)
    HorizontalScrollView horizonScrolMenu;
    @BindView(R.id.linearLayoutMenu)
    LinearLayout linearLayoutMenu;
    @BindView(R.id.common_select_horizontal_llt)
    LinearLayout commonSelectHorizontalLlt;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.select_common_container)
    FrameLayout selectCommonContainer;
    @BindView(R.id.common_select_title_text)
    TextView commonSelectTitleText;
    @BindView(R.id.no_data_tips)
    TextView noDataTips;
    /**
     * Replaced in setupIntent by the "CompanyId" extra, which is the tree root and the first
     * breadcrumb's id.
     */
    private String companyId = "";
    /**
     * Values 0 to 3 pick the title in setupData; the value is also passed to the root fragment.
     */
    private int type = 0;

    /**
     * Main-thread handler used to scroll the selection strip 100 ms after a chip is added.
     */
    private Handler handler = new Handler();
    /**
     * Current selection. It starts as the Intent's "selectData" list and is returned under the
     * same key on confirm.
     */
    public ArrayList<CommonSelectInfo> commonSelectInfos;

    public FragmentManager fragmentManager;
    /**
     * The fragment currently on screen; deleteImage asks it to refresh its confirm button.
     */
    public CommonSelectFragment commonSelectFragment;

    /**
     * Breadcrumb path from the company root to the current level; the last entry is the level on
     * screen, and index i matches fragments index i.
     */
    public ArrayList<DepartmentInfo> headDepartmentInfos = new ArrayList<>();
    public ArrayList<CommonSelectFragment> fragments = new ArrayList<>();//存储树节点fragment的容器

    public CommonAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        ButterKnife.bind(this);
        // The Intent must be read before setupData, which uses type, companyId and the selection.
        setupIntent();
        setupData();
    }

    private void setupIntent() {
        Intent intent = getIntent();
        companyId = intent.getStringExtra("CompanyId");
        type = intent.getIntExtra("type", 0);
        commonSelectInfos = (ArrayList<CommonSelectInfo>) intent.getSerializableExtra("selectData");

        // A missing extra becomes an empty list, so later size checks and loops need no null test.
        if (commonSelectInfos == null) {
            commonSelectInfos = new ArrayList<>();
        }
    }

    private void setupData() {
        // Any type outside 0 to 3 leaves the layout's default title.
        if (type == 0) {
            commonSelectTitleText.setText("选择发布范围");
        }
        if (type == 1) {
            commonSelectTitleText.setText("选择确认人");
        }
        if(type == 2){
            commonSelectTitleText.setText("选择共享成员");
        }
        if(type == 3){
            commonSelectTitleText.setText("选择筛选条件");
        }
        // Rebuilds a chip for each preselected item before the tree is shown.
        for (CommonSelectInfo commonSelectInfo : commonSelectInfos) {
            showCheckImage(commonSelectInfo);
        }
        updateBtnView();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The root fragment lists the company's top level: companyId doubles as parentId, and
        // isFirstIn is true only for this fragment.
        commonSelectFragment = new CommonSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId", this.companyId);
        bundle.putString("parentId", this.companyId);
        bundle.putInt("type", type);
        bundle.putBoolean("isFirstIn", true);
        commonSelectFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.select_common_container, commonSelectFragment).commit();
        fragments.add(commonSelectFragment);


        // The first breadcrumb is the department whose id equals companyId; if none matches, the
        // breadcrumb list starts empty.
        for (DepartmentInfo departmentInfo : GlobalData.getInstace().allDepartmentInfos) {
            if (departmentInfo.getId().equals(companyId)) {
                headDepartmentInfos.add(departmentInfo);
                break;
            }
        }
        RecyclerView horizontalRv = headerNameRv;

        // Breadcrumb adapter. The last item is the current level, shown in black and cut by
        // RUtils.getSubString to 8. Earlier items are blue, end in " > " and react to taps.
        commonAdapter = new CommonAdapter<DepartmentInfo>(this, R.layout.horizontal_rv_item, headDepartmentInfos) {
            @Override
            public void convert(ViewHolder holder, final DepartmentInfo item) {
                final int position = getPosition(holder);
                if (position == headDepartmentInfos.size() - 1) {
                    holder.setText(R.id.department_name_text, RUtils.getSubString(item.getName(), 8));
                    holder.setTextColorRes(R.id.department_name_text, R.color.font_black);
                } else {
                    holder.setText(R.id.department_name_text, item.getName() + " > ");
                    holder.setTextColorRes(R.id.department_name_text, R.color.blue);
                }

                holder.getView(R.id.department_name_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current, last breadcrumb does nothing.
                        if (position != headDepartmentInfos.size() - 1) {
                            DepartmentInfo tempDepartmentInfo = (DepartmentInfo) commonAdapter.getItem(position);
                            // Reuses the fragment stored for that level and reloads it with that
                            // department as parent.
                            commonSelectFragment = fragments.get(position);

                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_enter, R.anim.anim_fragment_left_out);
                            Bundle bundle = new Bundle();
                            bundle.putString("companyId", tempDepartmentInfo.getCompanyId());
                            bundle.putString("parentId", tempDepartmentInfo.getId());
                            // Only the root level gets type again; deeper levels receive no type
                            // argument.
                            if (position == 0) {
                                bundle.putInt("type", type);
                            }
                            commonSelectFragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.select_common_container, commonSelectFragment).commit();
                            // Entries after position are dropped from both lists. With 4 levels
                            // and position 1, only indexes 0 and 1 remain, so the tapped level
                            // becomes the last breadcrumb.
                            removeFragments(position);
                            removeHeaders(position);

                            commonAdapter.notifyDataSetChanged();
                            scrollRecycleView();
                        }
                    }
                });
            }
        };
        horizontalRv.setAdapter(commonAdapter);
        horizontalRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts scrolled to the last breadcrumb in case the path is wider than the screen.
        horizontalRv.scrollToPosition(headDepartmentInfos.size() - 1);
    }

    /**
     * Keeps headDepartmentInfos entries 0 to position. The tail is copied first because removeAll
     * over a live subList of the same list would read it while changing it. removeAll matches by
     * equality, so an earlier entry equal to one in the tail would also be removed.
     */
    public void removeHeaders(int position) {
        List<DepartmentInfo> temp = new ArrayList<>();//通过Fragment切换头部
        temp.addAll(headDepartmentInfos.subList(position + 1, headDepartmentInfos.size()));
        headDepartmentInfos.removeAll(temp);
    }

    /**
     * Same trimming for fragments, keeping indexes 0 to position.
     */
    public void removeFragments(int position) {
        List<CommonSelectFragment> temp = new ArrayList<>();
        temp.addAll(fragments.subList(position + 1, fragments.size()));
        fragments.removeAll(temp);
    }

    /**
     * 点击是自动滚动
     */
    public void scrollRecycleView() {
        headerNameRv.scrollToPosition(headDepartmentInfos.size() - 1);
    }


    @Override
    public void onBackPressed() {
        // At the root, or with no breadcrumb at all, back closes the screen without setting a
        // result.
        if (headDepartmentInfos.size() <= 1) {
            finish();
        } else {
            // Goes up one level to the second-to-last entry. With 3 breadcrumbs position is 1,
            // that level's fragment is shown again, and entry 2 is removed from both lists.
            int position = headDepartmentInfos.size() - 2;
            DepartmentInfo tempDepartmentInfo = headDepartmentInfos.get(position);
            commonSelectFragment = fragments.get(position);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_enter, R.anim.anim_fragment_left_out);
            Bundle bundle = new Bundle();
            bundle.putString("companyId", tempDepartmentInfo.getCompanyId());
            bundle.putString("parentId", tempDepartmentInfo.getId());
            if (position == 0) {
                bundle.putInt("type", type);
            }
            commonSelectFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.select_common_container, commonSelectFragment).commit();
            removeFragments(position);
            removeHeaders(position);

            commonAdapter.notifyDataSetChanged();
            scrollRecycleView();
        }
    }


    public void showCheckImage(final CommonSelectInfo commonSelectInfo) {
        // Any added item means the selection is no longer empty, so the empty hint is hidden.
        if (noDataTips.getVisibility() == View.VISIBLE) {
            noDataTips.setVisibility(View.GONE);
        }
        // Type 1 items show as a 108-pixel avatar and type 2 items as a name chip of up to 10
        // characters. Other types add no view but still hide the hint and scroll.
        if (commonSelectInfo.getType() == 1) {
            LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(108, 108, 1.0f);
            final View view = LayoutInflater.from(this).inflate(R.layout.common_select_header_item, null);
            ImageView headImage = (ImageView) view.findViewById(R.id.iv_header);
            menuLinerLayoutParames.setMargins(6, 6, 6, 6);
            RUtils.setSmallHead(headImage, commonSelectInfo.getHeaderImage());
            // The item id is stored as the view tag, which lets deleteImage and the click handler
            // find the chip again.
            view.setTag(commonSelectInfo.getId());
            linearLayoutMenu.addView(view, menuLinerLayoutParames);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip removes that item from the selection and removes its chip.
                    String Id = (String) v.getTag();
                    CommonSelectInfo memberInfo = isContain(Id, commonSelectInfos);
                    if (memberInfo != null) {
                        commonSelectInfos.remove(memberInfo);
                        deleteImage(memberInfo.getId());
                    }
                }
            });
        } else if (commonSelectInfo.getType() == 2) {
            LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 108, 1.0f);
            final View view = LayoutInflater.from(this).inflate(R.layout.common_select_name_item, null);
            TextView nameBtn = (TextView) view.findViewById(R.id.btn_name);
            menuLinerLayoutParames.setMargins(6, 6, 6, 6);
            nameBtn.setText(RUtils.getSubString(commonSelectInfo.getName(), 10));
            view.setTag(commonSelectInfo.getId());
            linearLayoutMenu.addView(view, menuLinerLayoutParames);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Id = (String) v.getTag();
                    CommonSelectInfo memberInfo = isContain(Id, commonSelectInfos);
                    if (memberInfo != null) {
                        commonSelectInfos.remove(memberInfo);
                        deleteImage(memberInfo.getId());
                    }
                }
            });
        }
        // Delayed so the strip scrolls to its right end after the new chip has been added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizonScrolMenu.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100);
    }

    /**
     * Removes the chip tagged with Id, shows the empty hint once the last item is gone, and has
     * the visible fragment refresh its confirm button.
     */
    public void deleteImage(String Id) {
        View view = linearLayoutMenu.findViewWithTag(Id);
        linearLayoutMenu.removeView(view);
        if (commonSelectInfos.size() == 0 && noDataTips.getVisibility() == View.GONE) {
            noDataTips.setVisibility(View.VISIBLE);
        }
        commonSelectFragment.updateConfirmBtn();
    }

    public void updateBtnView() {
        // With items the label shows the count: 3 items gives the confirm string followed by
        // "(3)". With none it is just the confirm string, and the button stays enabled either way,
        // so an empty selection can be confirmed.
        if (commonSelectInfos.size() > 0) {
            btnConfirm.setEnabled(true);
            btnConfirm.setClickable(true);
            btnConfirm.setText(getString(R.string.confirm) + "(" + commonSelectInfos.size() + ")");
            btnConfirm.setBackgroundResource(R.drawable.btn_blue_background);
            btnConfirm.setTextColor(getResources().getColor(R.color.white));
        }
        if (commonSelectInfos.size() == 0) {
            btnConfirm.setEnabled(true);
            btnConfirm.setClickable(true);
            btnConfirm.setText(getString(R.string.confirm));
            btnConfirm.setBackgroundResource(R.drawable.btn_blue_background);
            btnConfirm.setTextColor(getResources().getColor(R.color.white));
            btnConfirm.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Linear search by id that returns the first match, or null if no item has that id.
     */
    public CommonSelectInfo isContain(String Id, ArrayList<CommonSelectInfo> friendInfos) {
        Iterator<CommonSelectInfo> iterator = friendInfos.iterator();
        CommonSelectInfo commonSelectInfo;
        while (iterator.hasNext()) {
            commonSelectInfo = iterator.next();
            if (commonSelectInfo.getId().equals(Id)) {
                return commonSelectInfo;
            }
        }
        return null;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                Intent intent = new Intent();
                // Returns the current selection with RESULT_OK under the same "selectData" key the
                // Intent used.
                intent.putExtra("selectData", commonSelectInfos);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
        }
    }
}
