package com.cytenor.anterroom.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's expressions. An expression travels in text as its name of one to three characters in
 * brackets, e.g. "[微笑]",
 * and is shown as a small picture: a round badge in the expression's own colour carrying its first
 * character. mEmojiPageList holds the keyboard pages, each ending with the delete key
 * EMOJI_DELETE_NAME.
 */
public class EmojiUtil {

    public static final String EMOJI_DELETE_NAME = "EMOJI_DELETE_NAME";
    private static final int PAGE_SIZE = 20;

    private static final String[] NAMES = {
            "[微笑]", "[撇嘴]", "[花痴]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡觉]", "[大哭]",
            "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[耍酷]", "[冷汗]", "[抓狂]", "[呕吐]",
            "[偷笑]", "[愉快]", "[白眼]", "[傲慢]", "[困了]", "[惊恐]", "[流汗]", "[憨笑]", "[奋斗]", "[咒骂]",
            "[疑问]", "[嘘]", "[头晕]", "[倒霉]", "[再见]", "[擦汗]", "[鼓掌]", "[坏笑]", "[哈欠]", "[委屈]",
            "[快哭了]", "[亲亲]", "[可怜]", "[点赞]", "[差评]", "[握手]", "[胜利]", "[抱拳]", "[OK]", "[爱心]",
            "[心碎]", "[玫瑰]", "[凋谢]", "[蛋糕]", "[礼物]", "[太阳]", "[月亮]", "[咖啡]", "[啤酒]", "[拥抱]"};

    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,3}\\]");

    private static EmojiUtil instance;

    /** The keyboard pages: PAGE_SIZE expression names, then the delete key. */
    public List<List<String>> mEmojiPageList = new ArrayList<>();
    private final Map<String, Integer> colors = new HashMap<>();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static synchronized EmojiUtil getInstace() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }

    private EmojiUtil() {
        List<String> names = Arrays.asList(NAMES);
        for (int i = 0; i < names.size(); i++) {
            // Spread the hues around the colour wheel so neighbouring expressions differ.
            colors.put(names.get(i), Color.HSVToColor(new float[]{(i * 137.5f) % 360, 0.55f, 0.9f}));
        }
        for (int start = 0; start < names.size(); start += PAGE_SIZE) {
            List<String> page = new ArrayList<>(names.subList(start, Math.min(start + PAGE_SIZE, names.size())));
            page.add(EMOJI_DELETE_NAME);
            mEmojiPageList.add(page);
        }
    }

    public boolean isEmoji(String name) {
        return colors.containsKey(name);
    }

    /**
     * The picture of an expression (or of the delete key), sizePx square, or null for an
     * unknown name.
     */
    public Bitmap getEmojiBitmap(String name, int sizePx) {
        boolean delete = EMOJI_DELETE_NAME.equals(name);
        if (!delete && !isEmoji(name)) {
            return null;
        }
        String key = name + "@" + sizePx;
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(delete ? Color.GRAY : colors.get(name));
        canvas.drawCircle(sizePx / 2f, sizePx / 2f, sizePx / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sizePx * 0.55f);
        String label = delete ? "×" : name.substring(1, 2);
        float y = sizePx / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(label, sizePx / 2f, y, paint);
        bitmaps.put(key, bitmap);
        return bitmap;
    }

    private Drawable drawable(Context context, String name, int dp) {
        int size = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        Bitmap bitmap = getEmojiBitmap(name, size);
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** One expression, its name carrying its picture, ready to be put into an input; null if unknown. */
    public SpannableString addEmoji(Context context, String name) {
        Drawable drawable = drawable(context, name, 20);
        if (drawable == null) {
            return null;
        }
        SpannableString span = new SpannableString(name);
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The text with every known expression name shown as its picture, sized to a line of text
     * when small is set and a little larger otherwise. The text itself is unchanged, so
     * toString gives the names back.
     */
    public SpannableString getSpannableString(Context context, String text, boolean small) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = EMOJI_PATTERN.matcher(span);
        while (matcher.find()) {
            Drawable drawable = drawable(context, matcher.group(), small ? 18 : 24);
            if (drawable != null) {
                span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
