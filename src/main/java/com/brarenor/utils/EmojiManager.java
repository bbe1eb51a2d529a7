/*
 * Singleton that maps bracketed codes to mipmap image names read from the emoji config. It builds
 * fixed-size picker pages of ChatEmoji and turns text into SpannableStrings with image spans.
 * emojiCodeMap is filled only by loadEmojis, so parseEmojiText replaces nothing until loadEmojis
 * has run. Loading happens only while emojiList is empty.
 */
package com.brarenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.brarenor.R;
import com.brarenor.bean.ChatEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理类
 */
public class EmojiManager {

	private static EmojiManager instance;
	/**
	 * 每页显示的表情数量
	 */
	private int pageSize = 20;
	/**
	 * Maps the full code text, brackets included, to the resource name without its extension.
	 */
	private HashMap<String, String> emojiCodeMap = new HashMap<String, String>();
	/**
	 * 表情集合
	 */
	private List<ChatEmoji> emojiList = new ArrayList<ChatEmoji>();
	/**
	 * 表情页集合
	 */
	public List<List<ChatEmoji>> emojiPages = new ArrayList<List<ChatEmoji>>();

	private EmojiManager() {
	}

	/**
	 * 获取单例对象
	 * 
	 * @return 单例对象
	 */
	public static EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	/**
	 * 分页获取表情
	 * 
	 * @param page
	 *            页数
	 * @return 该页表情，末尾附删除按钮
	 */
	private List<ChatEmoji> getEmojiPage(int page) {
		// Example: 45 emojis and page 2 give items 40 to 45, which is 5 entries. The page is
		// padded with 15 empty ChatEmoji to reach 20, and the delete entry brings it to 21.
		// Padding always makes the size exactly pageSize, so every page ends with the delete
		// entry. Callers pass only pages below pageCount, which keeps fromIndex inside the list.
		int fromIndex = page * pageSize;
		int itemcount = fromIndex + pageSize;
		int toIndex = itemcount > emojiList.size() ? emojiList.size()
				: itemcount;
		List<ChatEmoji> toList = new ArrayList<ChatEmoji>();
		toList.addAll(emojiList.subList(fromIndex, toIndex));
		if (toList.size() < pageSize) {
			for (int i = toList.size(); i < pageSize; i++) {
				toList.add(new ChatEmoji());
			}
		}
		if (toList.size() == pageSize) {
			ChatEmoji emoji = new ChatEmoji();
			emoji.setId(R.drawable.face_del_icon);
			toList.add(emoji);
		}
		return toList;
	}

	/**
	 * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
	 * 
	 * @param spannableString
	 *            待处理的文本
	 * @param patten
	 *            表情正则
	 * @param start
	 *            起始位置
	 */
	private void applyEmojiSpans(Context context, SpannableString spannableString, Pattern patten,
			int start) {
		// Spans the first usable match at or after start, then calls itself from the end of that
		// match and breaks. A fresh matcher scans from 0 again, and matches before start are
		// skipped. Each emoji therefore adds one level of recursion. Example: for
		// "a[smile]b[cry]", [smile] is spanned at 1 to 8, then the recursion from 8 skips it and
		// spans [cry].
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			String faceName = emojiCodeMap.get(key);
			// A code that is not in the map, or whose image is missing, is skipped and the search
			// continues.
			if (TextUtils.isEmpty(faceName)) {
				continue;
			}
			int resId = context.getResources().getIdentifier(faceName, "mipmap", context.getPackageName());
			if (resId == 0)
				continue;
			// 读取并缩放表情图片
			Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId), 160, 160, true);
			ImageSpan imageSpan = new ImageSpan(bitmap);
			int end = matcher.start() + key.length();
			spannableString.setSpan(imageSpan, matcher.start(), end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// When the match reaches the end of the text there is nothing left to scan.
			if (end < spannableString.length()) {
				applyEmojiSpans(context, spannableString, patten, end);
			}
			break;
		}
	}

	/**
	 * 加载表情列表
	 * 
	 * @param lines
	 *            表情配置行，格式为“文件名,表情代码”
	 */
	private void loadEmojiList(List<String> lines, Context context) {
		if (lines != null) {
			try {
				for (String line : lines) {
					// Example: "smile.png,[smile]" gives faceName "smile" with key "[smile]". The
					// map entry is stored even when no image exists. A line without a comma or a
					// dot throws, which skips the remaining lines and all page building, because
					// the catch sits outside the loop.
					String[] faceData = line.split(",");
					String faceName = faceData[0].substring(0,
							faceData[0].lastIndexOf("."));
					emojiCodeMap.put(faceData[1], faceName);
					int resId = context.getResources().getIdentifier(faceName, "mipmap", context.getPackageName());
					if (resId == 0) {
						continue;
					}
					ChatEmoji entity = new ChatEmoji();
					entity.setId(resId);
					entity.setCharacter(faceData[1]);
					entity.setFaceName(faceName);
					emojiList.add(entity);
				}
				// Example: 45 emojis with a page size of 20 give ceil(2.25) = 3 pages.
				int pageCount = (int) Math.ceil(emojiList.size()
						/ (double) pageSize);
				for (int i = 0; i < pageCount; i++) {
					emojiPages.add(getEmojiPage(i));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 将前缀与图片一起显示
	 * 
	 * @param drawableId
	 *            图片资源id
	 * @param str
	 *            被图片替换的文字
	 * @return 文字为空时返回null
	 */
	public SpannableString createImageSpanText(Context context, int drawableId, String str) {
		SpannableString spannableString;
		// The whole string is covered by a single 40x40 image, so none of its text is displayed.
		if (TextUtils.isEmpty(str)) {
			spannableString = null;
		} else {
			Bitmap bmphead=BitmapFactory.decodeResource(context.getResources(), drawableId);
			bmphead = Bitmap.createScaledBitmap(bmphead, 40, 40, true);
			ImageSpan imageSpan = new ImageSpan(context, bmphead); // 利用ImageSpan显示小图
			spannableString = new SpannableString(str);
			spannableString.setSpan(imageSpan, 0, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * 解析表情中文字
	 * 
	 * @param content
	 *            解析内容
	 * @return 替换表情后的文本
	 */
	public SpannableString parseEmojiText(Context context, String content) {
		SpannableString spannableString = new SpannableString(
				content);
		// Matches a '[' followed by at least one character other than ']' and then ']'. The
		// matched text must equal a key in emojiCodeMap exactly.
		Pattern pattern = Pattern.compile("\\[[^\\]]+\\]",
				Pattern.CASE_INSENSITIVE);
		try {
			applyEmojiSpans(context, spannableString, pattern, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return spannableString;
	}

	/**
	 * 加载表情
	 * 
	 * @param context
	 *            上下文
	 */
	public void loadEmojis(Context context) {
		// If the config yields no usable entry, each later call reads the file again.
		if (emojiList.size() <= 0) {
			loadEmojiList(ImageUtils.readEmojiLines(context), context);
		}
	}
}
