/*
 * Clips the talker's avatar beside a chat bubble to a circle (the oval of its square bounds).
 */
package com.selrodor.app;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ChatAvatarOutlineProvider extends ViewOutlineProvider {
    public final ChatMessageAdapter adapter;

    public ChatAvatarOutlineProvider(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
