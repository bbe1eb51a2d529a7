/*
 * Supplies emoji cells to an adapter view from a fixed list of ChatEmoji beans. It inflates
 * item_face only when no recycled view is given, and caches the view's ImageView in a holder
 * stored as the view's tag. Each cell is drawn in one of three ways: as the delete icon, as a
 * blank cell when the bean has no character, or as the emoji drawable with the bean attached as
 * the image's tag.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarenor.R;
import com.brarenor.bean.ChatEmoji;

import java.util.List;

public class EmojiListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ChatEmoji> emojis;
    /**
     * Taken from the list size once in the constructor, so adding to or removing from the list
     * afterwards does not change what getCount reports.
     */
    private int count = 0;

    public EmojiListAdapter(Context context, List<ChatEmoji> emojis) {
        inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        count = emojis.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatEmoji emoji = emojis.get(position);
        EmojiViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new EmojiViewHolder();
            convertView = inflater.inflate(R.layout.item_face, null);
            viewHolder.emojiImage = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (EmojiViewHolder) convertView.getTag();
        }
        // The delete entry is recognised by its drawable id alone, before the character check, so
        // it shows its icon even when it has no character.
        if (emoji.getId() == R.drawable.face_del_icon) {
            convertView.setBackgroundDrawable(null);
            viewHolder.emojiImage.setImageResource(emoji.getId());
        }
        else if (TextUtils.isEmpty(emoji.getCharacter())) {
            // Beans with an empty or null character are shown as empty cells, with both the
            // background and the image cleared.
            convertView.setBackgroundDrawable(null);
            viewHolder.emojiImage.setImageDrawable(null);
        }
        else {
            // Only this branch stores the bean as the image's tag.
            viewHolder.emojiImage.setTag(emoji);
            viewHolder.emojiImage.setImageResource(emoji.getId());
        }
        return convertView;
    }

    class EmojiViewHolder {

        public ImageView emojiImage;
    }
}
