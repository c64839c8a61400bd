package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of setting how a project is followed (attention / hidden).
 */
public interface ModifyProjectAttentionListener extends BaseListener {
}
