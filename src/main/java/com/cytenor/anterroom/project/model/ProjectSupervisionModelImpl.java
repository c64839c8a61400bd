/*
 * Sends create, delete, modify, list and detail requests for project supervision records through
 * RPJProjectSupervisionService and reports results to an OnProjectModuleDataListener. Every
 * request reads the token and user id from GlobalData's current user, so that user must be set
 * before any method is called. Responses for create, modify, list and detail are turned into
 * ProjectSupervisionInfo lists by getProjectSupervisionInfo, which also copies each record's
 * nested wrapper rows into flat list fields. onSuccess receives an int that differs per operation
 * (1 create, 2 modify, 4 list, 6 detail), while delete reports through onDeleteSuccess with 2 and
 * the deleted id.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectSupervisionService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSupervisionModelImpl implements ProjectModuleDataModel{

    @Override
    public void createData(String projectId, JSONObject data, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        // Exceptions from the service call are printed in the catch blocks and not reported to the
        // listener by this method.
        try {
            // Token and user id are read at call time, so a change of the global user takes effect
            // on the next request.
            RPJProjectSupervisionService.getInstance().create(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, data, suite, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onProjectModuleDataListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {
                    // Tag 1 marks create results; the listener gets the full parsed list, the same
                    // type that onMainSuccess delivers.
                    onProjectModuleDataListener.onSuccess(1,getProjectSupervisionInfo(content));
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // Parsing happens here so onMainSuccess only casts; that cast relies on the
                    // second array element being this ArrayList<ProjectSupervisionInfo>.
                    return new Object[]{statusCode, getProjectSupervisionInfo(content)};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    List<ProjectSupervisionInfo> projectSupervisionInfos = (List<ProjectSupervisionInfo>) object;
                    onProjectModuleDataListener.onSuccess(1, projectSupervisionInfos);
                }

                @Override
                public void onServiceError(String method, int flag, String errorMessage) {
                    // Only the error message is passed on; method and flag are dropped.
                    onProjectModuleDataListener.onError(errorMessage);
                }

                @Override
                public void onFinish() {
                    // Create forwards onFinish to the listener, unlike delete.
                    onProjectModuleDataListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(String projectId, final String dataId, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectSupervisionService.getInstance().del(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, dataId, new RServiceCallback() {
                // A delete sends no onStart, and its onFinish below is empty too, so the listener
                // learns the end only through onDeleteSuccess or onError.
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {
                    onProjectModuleDataListener.onDeleteSuccess(2, dataId);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // An empty string fills the result slot; onMainSuccess ignores its object and
                    // reports dataId instead.
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    // Deletion uses the same tag 2 as modify, but goes through onDeleteSuccess
                    // with the id rather than a list.
                    onProjectModuleDataListener.onDeleteSuccess(2, dataId);
                }

                @Override
                public void onServiceError(String method, int flag, String errorMessage) {
                    onProjectModuleDataListener.onError(errorMessage);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyData(String projectId, String dataId, JSONObject data, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // dataId selects the record to change; data and suite are handed to the service
            // unchanged.
            RPJProjectSupervisionService.getInstance().modify(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, dataId, data, suite, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {
                            // Tag 2 separates modify results from create results, which use 1.
                            onProjectModuleDataListener.onSuccess(2,getProjectSupervisionInfo(content));
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectSupervisionInfo(content)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object object) {
                            List<ProjectSupervisionInfo> projectSupervisionInfos = (List<ProjectSupervisionInfo>) object;
                            onProjectModuleDataListener.onSuccess(2, projectSupervisionInfos);
                        }

                        @Override
                        public void onServiceError(String method, int flag, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getListData(String projectId, String conditions, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // conditions is passed to the service unchanged; no filtering happens in this class.
            RPJProjectSupervisionService.getInstance().getList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, conditions, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {
                            // Tag 4 marks list results.
                            onProjectModuleDataListener.onSuccess(4,getProjectSupervisionInfo(content));
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectSupervisionInfo(content)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object object) {
                            List<ProjectSupervisionInfo> projectSupervisionInfos = (List<ProjectSupervisionInfo>) object;
                            onProjectModuleDataListener.onSuccess(4, projectSupervisionInfos);
                        }

                        @Override
                        public void onServiceError(String method, int flag, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void getInfo(String projectId, String id, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectSupervisionService.getInstance().getInfo(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), projectId, id, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String method, String content) throws JSONException, UnsupportedEncodingException {
                            onProjectModuleDataListener.onSuccess(6,getProjectSupervisionInfo(content));
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, getProjectSupervisionInfo(content)};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object object) {
                            List<ProjectSupervisionInfo> projectSupervisionInfos = (List<ProjectSupervisionInfo>) object;
                            onProjectModuleDataListener.onSuccess(6, projectSupervisionInfos);
                        }

                        @Override
                        public void onServiceError(String method, int flag, String errorMessage) {
                            onProjectModuleDataListener.onError(errorMessage);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setState(String projectId, String id, int state, OnProjectModuleDataListener onProjectModuleDataListener) {

    }

    /**
     * Parses the content as a JSON array of ProjectSupervisionInfo, then for each record copies
     * the rows of every non-null nested wrapper into the matching flat field. Example: a record
     * whose RProjectFile wrapper holds three rows ends with fileInfos set to those three rows,
     * while a record with no RProjectLog keeps logInfos as Gson left it.
     */
    private ArrayList<ProjectSupervisionInfo> getProjectSupervisionInfo(String result){
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ProjectSupervisionInfo>>() {
        }.getType();
        // The content must be a JSON array here, since the loop calls size() on the result and
        // Gson returns null for empty content.
        ArrayList<ProjectSupervisionInfo> supervisionInfos = gson.fromJson(result, listType);
        for (int i = 0; i < supervisionInfos.size(); i++) {
            // Each wrapper is checked on its own; a null wrapper leaves the matching field
            // untouched rather than clearing it.
            if (supervisionInfos.get(i).getRProjectFile() != null) {
                Type listType1 = new TypeToken<ArrayList<ProjectFileInfo>>() {
                }.getType();
                supervisionInfos.get(i).fileInfos = supervisionInfos.get(i).getRProjectFile().getRows();
            }
            if (supervisionInfos.get(i).getRProjectAuthority() != null) {
                Type listType2 = new TypeToken<ArrayList<ProjectAuthorityInfo>>() {
                }.getType();
                supervisionInfos.get(i).authorityInfos = supervisionInfos.get(i).getRProjectAuthority().getRows();
            }
            if (supervisionInfos.get(i).getRProjectLog() != null) {
                Type listType3 = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                supervisionInfos.get(i).logInfos = supervisionInfos.get(i).getRProjectLog().getRows();
            }
            if (supervisionInfos.get(i).getRProjectSign() != null) {
                Type listType4 = new TypeToken<ArrayList<ProjectSignInfo>>() {
                }.getType();
                supervisionInfos.get(i).signInfos = supervisionInfos.get(i).getRProjectSign().getRows();
            }
            if (supervisionInfos.get(i).getRProjectPost() != null) {
                Type listType5 = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                supervisionInfos.get(i).postInfos = supervisionInfos.get(i).getRProjectPost().getRows();
            }
            // thumbInfos and thumbDownInfos both hold ProjectPostInfo rows, taken from the
            // PostThumb and PostThumbDown wrappers respectively.
            if (supervisionInfos.get(i).getRProjectPostThumb() != null) {
                Type listType6 = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                supervisionInfos.get(i).thumbInfos = supervisionInfos.get(i).getRProjectPostThumb().getRows();
            }
            // browseInfos takes log-type rows from the LogBrowse wrapper, kept apart from logInfos
            // filled above.
            if (supervisionInfos.get(i).getRProjectLogBrowse() != null) {
                Type listType6 = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                supervisionInfos.get(i).browseInfos = supervisionInfos.get(i).getRProjectLogBrowse().getRows();
            }
            if (supervisionInfos.get(i).getRProjectPostThumbDown() != null) {
                Type listType6 = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                supervisionInfos.get(i).thumbDownInfos = supervisionInfos.get(i).getRProjectPostThumbDown().getRows();
            }
            // The order of these checks has no effect, since each one writes a different field of
            // the same record.
            if (supervisionInfos.get(i).getRProjectUnRead() != null) {
                Type listType6 = new TypeToken<ArrayList<ProjectUnReadInfo>>() {
                }.getType();
                supervisionInfos.get(i).unReadInfos = supervisionInfos.get(i).getRProjectUnRead().getRows();
            }
        }
        // The list Gson produced is returned itself, with its records updated in place.
        return supervisionInfos;
    }
}
