package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

/**
 * The files the server stored for one upload batch.
 */
public interface ProjectUploadFileListener extends BaseListener {
    void onProjectUploadFileListener(List<ProjectFileInfo> projectFileInfos);
}
