package com.cytenor.anterroom.communicate.listener;

import com.cytenor.anterroom.common.data.ChatEntity;

/**
 * Long presses on the chat message rows, one callback per message kind; the chat screen answers
 * with the menu that fits (copy, forward, delete, save...).
 */
public interface OnChatItemLongClickListener {
    void OnTextLongClickListener(ChatEntity chatEntity);

    void OnVoiceLongClickListener(ChatEntity chatEntity);

    void OnPictureLongClickListener(ChatEntity chatEntity);

    void OnFileLongClickListener(ChatEntity chatEntity);

    void OnCustomCardLongClickListener(ChatEntity chatEntity);

    void OnCustomDeleteLongClickListener(ChatEntity chatEntity);
}
