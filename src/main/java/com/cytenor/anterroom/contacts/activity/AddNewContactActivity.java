/*
 * Searches users with one text, which must equal the account or mobile phone or be contained in
 * the nick name, and shows the hits in a MemberAdapter list. A tapped hit opens in
 * FriendInfoActivity. A search starts from the button or from the keyboard's search or done
 * action. The model reports through a SearchNewContactListener, which shows a progress dialog
 * around the request and refills two parallel lists on success.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SearchNewContactListener;
import com.cytenor.anterroom.contacts.adapter.MemberAdapter;
import com.cytenor.anterroom.contacts.model.AddNewContactModel;
import com.cytenor.anterroom.contacts.model.AddNewContactModelImpl;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * Finds users to add as friends by account, phone number or nick name; a found user opens on
 * his card (FriendInfoActivity), where he can be asked to be a friend.
 */
public class AddNewContactActivity extends MyBaseActivity implements View.OnClickListener {

    private EditText et_search;
    private TextView tv_search_empty;
    private ListView lv_result;
    private MemberAdapter resultAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<MemberInfo> results = new ArrayList<>();
    /** The users found, as the server gave them, in the order of results. */
    private final ArrayList<UserInfo> foundUsers = new ArrayList<>();
    private AddNewContactModel addNewContactModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_contact);
        addNewContactModel = new AddNewContactModelImpl();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.add_friend);
        et_search = (EditText) findViewById(R.id.et_search_contact);
        tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        lv_result = (ListView) findViewById(R.id.lv_search_result);
        findViewById(R.id.btn_search_contact).setOnClickListener(this);
        resultAdapter = new MemberAdapter(this);
        resultAdapter.setMemberInfoList(results);
        lv_result.setAdapter(resultAdapter);
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddNewContactActivity.this, FriendInfoActivity.class);
                Bundle bd = new Bundle();
                // A friend opens as the stored friend (remark and all), anyone else as found.
                UserInfo user = foundUsers.get(position);
                // foundUsers.get(position) depends on results and foundUsers having the same order
                // and size, which onSearchSuccess keeps.
                FriendInfo friend = GlobalData.getInstace().getFriend(user.getId());
                // The chosen object goes under key friendInfo inside the bundle extra bd.
                bd.putSerializable("friendInfo", friend != null ? friend : user);
                intent.putExtra("bd", bd);
                startActivity(intent);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search and done both start a search, and returning true consumes the action. Any
                // other action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search_contact) {
            search();
        }
    }

    private void search() {
        String text = et_search.getText().toString().trim();
        // Blank or whitespace-only input sends no request and leaves the old results in place.
        if (RUtils.isEmpty(text)) {
            return;
        }
        hideMsgIputKeyboard();
        // Single quotes are doubled so the text stays inside the quoted literals of the condition;
        // for example, o'neil becomes o''neil.
        String literal = text.replace("'", "''");
        // Account and mobile phone must equal the text, while the nick name only has to contain
        // it. % and _ are removed from the nick name part first, so they cannot act as like
        // wildcards: a_b% gives NickName like '%ab%', but the account is still compared with a_b%.
        String condition = "(u.Account = '" + literal + "' or u.MobilePhone = '" + literal
                + "' or u.NickName like '%" + literal.replace("%", "").replace("_", "") + "%')";
        addNewContactModel.getUserInfoByConditions(condition, new SearchNewContactListener() {
            @Override
            public void onSearchStart() {
                showProgressDialog();
            }

            @Override
            public void onSearchFinish() {
                hideProgressDialog();
            }

            @Override
            public void onSearchSuccess(ArrayList<? extends BaseInfo> found) {
                // A null result still clears both lists, so the list empties and the empty label
                // shows.
                results.clear();
                foundUsers.clear();
                if (found != null) {
                    for (BaseInfo info : found) {
                        // Entries that are not UserInfo are skipped in both lists, which keeps the
                        // two lists aligned.
                        if (info instanceof UserInfo) {
                            UserInfo user = (UserInfo) info;
                            // Only these six fields go into the row; the complete UserInfo goes
                            // into foundUsers so the card can open with it.
                            MemberInfo row = new MemberInfo();
                            row.setUserId(user.getId());
                            row.setTXUserId(user.getTXUserId());
                            row.setAccount(user.getAccount());
                            row.setNickName(user.getNickName());
                            row.setFaceImage(user.getFaceImage());
                            row.setMobilePhone(user.getMobilePhone());
                            results.add(row);
                            foundUsers.add(user);
                        }
                    }
                }
                resultAdapter.notifyDataSetChanged();
                // The label reflects only the latest successful search; before any search it keeps
                // its layout visibility.
                tv_search_empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // The generic BaseListener callbacks stay empty; progress is driven by onSearchStart
            // and onSearchFinish instead.
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String error) {
                // Errors show as a toast, and the previous results stay on screen.
                showToast(error);
            }

            @Override
            public void onFail() {
                onFile();
            }
        });
    }
}
