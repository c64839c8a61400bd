/*
 * Previews a file whose path and extension come from intent extras, choosing one of four displays
 * by the extension. Images load through Glide into a zoomable view, text is read with a guessed
 * charset into a scrolling view, and PDFs open in a PDF view. Any other type shows a tip and is
 * handed to an outside app at once. A lazily built popup menu offers the same hand-off through a
 * single open entry, and a successful hand-off finishes this screen.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.joanzapata.pdfview.PDFView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.mine.adapter.MinePopAdapter;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.activity.MediaVideoActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PreviewFileActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView txt_preview;
    private PhotoView img_preview;
    private PDFView pdf_preview;
    private TextView tv_tip;
    private ScrollView sv_txt_preview;
    /**
     * pop_Window：popupWindow
     */
    private MinePopWindow add_PopWindow;
    /**
     * 弹出菜单项
     */
    private ArrayList<MinePopMenu> minePopMenus;
    private AdapterView.OnItemClickListener add_itemClickListener;
    /**
     * Set once in setupView from the "ext" and "path" extras; openFile and the popup listener read
     * path later.
     */
    String ext;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file);
        setupView();
        setupClick();
        // setupData fills minePopMenus, which add() needs to build the popup, and setupClick
        // creates the listener that add() attaches to it.
        setupData();
    }

    private void setupView() {
        sv_txt_preview =(ScrollView)findViewById(R.id.sv_txt_preview);
        txt_preview = (TextView)findViewById(R.id.txt_preview);
        img_preview = (PhotoView)findViewById(R.id.img_preview);
        pdf_preview = (PDFView)findViewById(R.id.pdf_preview);
        tv_tip = (TextView)findViewById(R.id.tv_tip);

        Intent intent=getIntent();
        ext=intent.getStringExtra("ext");
        path=intent.getStringExtra("path");

        // Matching is by substring, with upper- and lower-case variants listed for images only;
        // "txt" and "pdf" match lowercase only, and anything else falls through to the
        // external-app branch.
        if(ext.contains("jpg")||ext.contains("png")||ext.contains("jpeg")||ext.contains("JPG")||ext.contains("PNG")||ext.contains("JPEG")){
            DisplayMetrics mDisplayMetrics = DeviceUtils.getScreenPix(this);
            // Decodes at half the screen width and height to bound memory; skipMemoryCache with a
            // full disk cache keeps repeated previews on disk only.
            Glide.with(this).load(path).override(mDisplayMetrics.widthPixels / 2,
                    mDisplayMetrics.heightPixels / 2).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(new ImageViewTarget<GlideDrawable>(img_preview) {
                @Override
                protected void setResource(GlideDrawable resource) {
                    img_preview.setImageDrawable(resource);
                    img_preview.setVisibility(View.VISIBLE);
                }

                // Glide keeps its request on the target view; storing it under a keyed tag leaves
                // the view's plain tag free for other uses.
                @Override
                public Request getRequest() {
                    return (Request) img_preview.getTag(R.id.adapter_item_tag_key);
                }

                @Override
                public void setRequest(Request request) {
                    img_preview.setTag(R.id.adapter_item_tag_key, request);
                }
            });
        }
        else if (ext.contains("txt")){
          txt_preview.setText(openTxt(path));
            txt_preview.setVisibility(View.VISIBLE);
            sv_txt_preview.setVisibility(View.VISIBLE);
        }
        else if (ext.contains("pdf")){
            // Opens at page 1 with swipe paging and no minimap.
            pdf_preview.fromFile(new File(path))
                    .defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .load();
            pdf_preview.setVisibility(View.VISIBLE);
        }
        else{
            tv_tip.setVisibility(View.VISIBLE);
            // Unsupported types are launched externally right away, and a successful launch
            // finishes this activity, so the tip stays on screen only if the launch fails.
            openFile(new File(path));
        }
    }
    //打开txt文本
    public String openTxt(String path) {
        String str = "";
        String text = "";
        try{

            File urlFile = new File(path);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(urlFile) ,getCharset(path));
            BufferedReader br = new BufferedReader(isr);
            String line;
            while((line=br.readLine()) != null) {
                str = str + line + "\n";
            }
            br.close();
            // A fixed indent string is prefixed, then tabs and stray carriage returns become line
            // breaks. If opening or reading throws, an empty string is returned, because text is
            // only assigned after the whole file is read.
            text = "　　" + str;
            text = text.replace("\t", "\n");
            text = text.replace("\r", "\n");
            return text;

        }catch(Exception e) {
            e.printStackTrace();
        }
        return text;
    }
    /**
     * 判断文本编码
     *
     * @param fileName
     * @return 文本编码
     * @throws IOException
     */
    private String getCharset(String fileName) throws IOException {
        BufferedInputStream bin = new BufferedInputStream(
                new FileInputStream(fileName));
        // Packs the first two bytes into one int: a file starting EF BB gives 0xEFBB and maps to
        // "UTF-8". An empty file reads -1 twice, giving (-1<<8)+(-1) = -257, which falls to the
        // GBK default, as does any file without one of the listed marks.
        int p = (bin.read() << 8) + bin.read();
        bin.close();
        String code = null;
        //其中的 0xefbb、0xfffe、0xfeff这些都是这个文件的前面两个字节的16进制数
        switch (p) {
            case 0xefbb:
                code = "UTF-8";
                break;
            case 0xfffe:
                code = "Unicode";
                break;
            case 0xfeff:
                code = "UTF-16BE";
                break;
            default:
                code = "GBK";
        }
        return code;
    }

    private void setupClick() {
        add_itemClickListener = new AdapterView.OnItemClickListener() {
            // Position 0 is the only menu entry, the open item built in setupData.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                add_PopWindow.dismiss();
                switch (position) {
                    case 0:
                        openFile(new File(path));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void setupData() {
        minePopMenus = new ArrayList<>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.create_project);
        minePopMenu.setText_resid(R.string.file_open);
        minePopMenus.add(minePopMenu);
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * 新建menu
     *
     * @param view
     */
    public void add(View view) {
        // The popup is built on first use and reused afterwards; if minePopMenus were still null,
        // nothing would show.
        if (add_PopWindow != null) {
            add_PopWindow.showPopupWindow(view);
        } else if (minePopMenus != null) {
            MinePopAdapter adapter = new MinePopAdapter(this);
            adapter.setMenus(minePopMenus);
            add_PopWindow = new MinePopWindow(this);
            add_PopWindow.setAdapter(adapter);
            add_PopWindow.setItemClickListener(add_itemClickListener);
            add_PopWindow.showPopupWindow(view);
        }
    }

    /**
     * 用其他应用打开该附件
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = RUtils.getMIMEType(f);
        intent.setDataAndType(RUtils.getUriFromFile(f, true), type);
        // Lets the receiving app read the URI that getUriFromFile returns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // If the launch throws, for example ActivityNotFoundException when no app handles the
        // type, the exception is swallowed before finish runs and this screen stays open.
        try {
            //此处特殊处理视频文件，调用MediaVideoActivity
            if (type.contains("video/")) {
                Intent playMp4Activityent = new Intent(this, MediaVideoActivity.class);
                playMp4Activityent.putExtra("videoPath", f.getAbsolutePath());
                startActivity(playMp4Activityent);
                finish();
            } else {
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
        }
    }
}
