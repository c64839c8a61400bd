/*
 * Adds and deletes posts on a news update, and turns the model's CompanyPostInfo result into a
 * ProjectPostInfo the post view can show. addPost and deletePost send the current user's token and
 * id with the request. addCompanyPostListener then copies fields according to the post's operation
 * type and hands the converted object to the view.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.CompanyPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.CompanyPostListener;
import com.cytenor.anterroom.enterprise.model.CompanyPostModel;
import com.cytenor.anterroom.enterprise.model.CompanyPostModelImpl;
import com.cytenor.anterroom.enterprise.view.CompanyPostView;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyPostPresenter extends BasePresenter implements CompanyPostListener{
    private CompanyPostView companyPostView;
    private CompanyPostModel companyPostModel;

    public CompanyPostPresenter(CompanyPostView companyPostView) {
        super(companyPostView);
        this.companyPostView = companyPostView;
        this.companyPostModel = new CompanyPostModelImpl();
    }

    public void addPost(String newsUpdateId, JSONObject post){
        companyPostModel.addPost(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId()
                ,newsUpdateId,post,this);
    }

    public void deletePost(String postId){
        companyPostModel.deletePost(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId()
                ,postId,this);
    }


    /**
     * Operation types 1, 2 and 3 each fill a different set of fields. Any other value reaches the
     * view as a freshly built ProjectPostInfo with nothing set. In all three branches the creator
     * id is the current user's rather than one taken from the result.
     */
    @Override
    public void addCompanyPostListener(CompanyPostInfo companyPostInfo) {
        ProjectPostInfo projectPostInfo = new ProjectPostInfo();
        if(companyPostInfo.getOperationType() == 3){
            projectPostInfo.setId(companyPostInfo.getId());
            projectPostInfo.setPostType(3);
            projectPostInfo.setRemarkName(companyPostInfo.AuthorUserName);
            projectPostInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
            projectPostInfo.setCreateDate(companyPostInfo.getTicket());
        }
        if(companyPostInfo.getOperationType() == 1){
            projectPostInfo.setId(companyPostInfo.getId());
            projectPostInfo.setPostType(1);
            projectPostInfo.setRemarkName(companyPostInfo.AuthorUserName);
            projectPostInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
        }
        // Type 2 also carries text content and reply details.
        if(companyPostInfo.getOperationType() == 2){
            projectPostInfo.setId(companyPostInfo.getId());
            // The brief is run through RUtils.filerEmpty, then every "@@" is removed. If what
            // remains is a JSON object, its Content field becomes the text; for example,
            // @@{"Content":"hi"} yields hi. If parsing fails, the stripped string is kept.
            String brief = RUtils.filerEmpty(companyPostInfo.getBrief()).replace("@@","");
            if(RUtils.getJSONType(brief) == RUtils.JSON_TYPE.JSON_TYPE_OBJECT){
                try {
                    brief = new JSONObject(brief).getString("Content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            projectPostInfo.setContent(brief);
            projectPostInfo.setPostType(2);
            projectPostInfo.setRemarkName(RUtils.filerEmpty(companyPostInfo.AuthorUserName));
            projectPostInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
            // With no parent post, the reply id is the marker "-1" and no reply name is set.
            // Otherwise both the parent id and the parent author's name are copied.
            if(RUtils.isEmpty(companyPostInfo.getParentPostId())){
                projectPostInfo.setReplyId("-1");
            }else{
                projectPostInfo.setReplyId(companyPostInfo.getParentPostId());
                projectPostInfo.setReplyUserRemarkName(RUtils.filerEmpty(companyPostInfo.ParentAuthorUserName));
            }

        }

        companyPostView.addCompanyPosSuccess(projectPostInfo);
    }

    @Override
    public void delCompanyPostListener() {
        companyPostView.delCompanyPostSuccess();
    }
}
