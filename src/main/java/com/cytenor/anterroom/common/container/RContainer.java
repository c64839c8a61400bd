/*
 * Receives JSON command strings from JavaScript through execute and replays each one on the
 * Android UI thread. There runUiThreadexecute reads the integer Id and calls the matching
 * RContainerService method with values taken from the message. The service passed to the
 * constructor is also cast to Activity to reach runOnUiThread, so it must be an Activity. Id 1006
 * also rebuilds the shared webProjectInfos list in GlobalData before the service is asked to show
 * projects.
 */
package com.cytenor.anterroom.common.container;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RContainerService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RContainer {
    RContainerService rContainerService;

    public RContainer(RContainerService containerService) {
        rContainerService = containerService;
    }

    /**
     * A WebView calls JavascriptInterface methods on its own background thread, not the UI thread,
     * which is why the work is handed on instead of calling the service here.
     */
    @JavascriptInterface
    public void execute(final String json) {
        Log.v("js param:", json);
        runUiThreadexecute(json);
    }

    public void syncExecute(final String json) {
    }

    public void setup() {

    }

    public void teardown() {
    }

    /**
     * Dispatch is asynchronous, so this returns before the service is called. The cast throws
     * ClassCastException when the service is not an Activity.
     */
    public void runUiThreadexecute(final String json) {
        ((Activity) rContainerService).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A JSONException from malformed text or from a missing Id, Data or Code key is
                // caught below, and that message is dropped after a stack trace. An Id with no
                // matching case does nothing.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int Id = jsonObject.getInt("Id");
                    switch (Id) {
                        case 1:
                            rContainerService.setMenus(jsonObject.getString("Data"), 1, "");
                            break;
                        case 1001:
                            rContainerService.showInputView("", 1, "");
                            break;
                        case 10001:
                            // Both Data and Code must be present, and getInt also accepts a
                            // numeric string for Code.
                            rContainerService.attentionSpace(jsonObject.getString("Data"), jsonObject.getInt("Code"), "");
                            break;
                        case 10008:
                            rContainerService.noAttentionSpace("", jsonObject.getInt("Code"), "");
                            break;
                        case 1005:
                            rContainerService.iamgeAction(jsonObject.getString("Data"));
                            break;
                        case 3:
                            rContainerService.close();
                            break;
                        case 1006:
                            // Data must be an object whose Rows key holds the project array.
                            // getString returns a nested array as its JSON text, which Gson then
                            // parses.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                            String projects = jsonObject1.getString("Rows");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds ProjectInfo objects rather than untyped maps.
                            Type listType = new TypeToken<ArrayList<ProjectInfo>>() {
                            }.getType();
                            List<ProjectInfo> projectInfos = gson.fromJson(projects, listType);

                            // Projects the user already has come first, the rest of the company's after them
                            GlobalData.getInstace().webProjectInfos.clear();
                            List<ProjectInfo> myProjects = new ArrayList<ProjectInfo>();
                            List<ProjectInfo> companyProjects = new ArrayList<ProjectInfo>();
                            for (ProjectInfo projectInfo : projectInfos) {
                                // A project already known to GlobalData is added as that stored
                                // instance, not the freshly parsed copy. Example: Rows A, B, C
                                // with only B known gives webProjectInfos B, A, C.
                                if (GlobalData.getInstace().getProject(projectInfo.getId()) != null) {
                                    myProjects.add(GlobalData.getInstace().getProject(projectInfo.getId()));
                                } else {
                                    companyProjects.add(projectInfo);
                                }
                            }
                            GlobalData.getInstace().webProjectInfos.addAll(myProjects);
                            GlobalData.getInstace().webProjectInfos.addAll(companyProjects);
                            // Runs only after the list is fully rebuilt, so the service sees the
                            // new order.
                            rContainerService.showProject();
                            break;
                        case 1007:
                            JSONObject jsonObject2 = jsonObject.getJSONObject("Data");
                            // getString reads ProjectId as text even when the JSON holds a number.
                            String ProjectId = jsonObject2.getString("ProjectId");
                            rContainerService.showSingleProject(ProjectId);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
