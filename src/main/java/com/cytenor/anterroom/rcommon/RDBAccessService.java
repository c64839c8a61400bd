/*
 * Single shared entry point to the app's local SQLite data: a lazily created singleton opens one
 * DBInsideHelper and builds thirteen DAOs on it, all sharing that helper and the application
 * context. Verify-apply and stranger operations are forwarded to their DAOs through wrapper
 * methods, the other DAOs are handed out by getters, and three delete methods remove rows across
 * several DAOs by one id. Closing releases the helper and drops the singleton, so the next
 * getInstance builds a new instance with a fresh helper.
 */
package com.cytenor.anterroom.rcommon;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.rcommon.db.DBInsideHelper;
import com.cytenor.anterroom.rcommon.db.dao.GroupInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.MemberInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.ProjectInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.SpaceInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.StrangerInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.SubProjectInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.VerifyApplyInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.BlackboardInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.MemoInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.NoteInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.SupervisionInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.SynchronousDataInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.TaskInsideDao;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;

import java.util.ArrayList;
import java.util.List;

public class RDBAccessService {
	
	/**
	 * Public and assignable from outside; getInstance only creates a new object while this is
	 * null.
	 */
	public static RDBAccessService instance;
	/**
	 * The one helper handed to every DAO in setup; set to null by unSetup.
	 */
	private SQLiteOpenHelper sqLiteOpenHelper;
	protected Context context;

	protected VerifyApplyInsideDao verifyApplyInsideDao;
	protected StrangerInsideDao strangerInsideDao;
	protected GroupInsideDao groupInsideDao;
	protected MemberInsideDao memberInsideDao;
	protected SpaceInsideDao spaceInsideDao;
	protected ProjectInsideDao projectInsideDao;
	protected SubProjectInsideDao subProjectInsideDao;
	protected BlackboardInsideDao blackboardInsideDao;
	protected MemoInsideDao memoInsideDao;
	protected NoteInsideDao noteInsideDao;
	protected SupervisionInsideDao supervisionInsideDao;
	protected SynchronousDataInsideDao synchronousDataInsideDao;
	protected TaskInsideDao taskInsideDao;

	/**
	 * 单例模式
	 * 构造函数
	 */
	private RDBAccessService() {
		// The constructor is private, so getInstance is the only way in and it runs setup at once.
		setup();
	}
	
	/**
	 * 获取实例化对象
	 * @return RDBAccessService实例化对象
	 */
	public static RDBAccessService getInstance() {
		// Created on first call; after unSetup or closeRDBAccessService clears the field, the next
		// call builds a new instance.
		if (instance == null) {
			instance = new RDBAccessService();
		}
		return instance;
	}

	/**
	 * 初始化服务
	 */
	public void setup() {
		context = MyApplication.getInstance();
		// Built on the application context, so the helper does not depend on any activity's
		// lifetime.
		sqLiteOpenHelper = new DBInsideHelper(MyApplication.getInstance());
		verifyApplyInsideDao = new VerifyApplyInsideDao(sqLiteOpenHelper, context);
		strangerInsideDao = new StrangerInsideDao(sqLiteOpenHelper, context);
		groupInsideDao = new GroupInsideDao(sqLiteOpenHelper, context);
		memberInsideDao = new MemberInsideDao(sqLiteOpenHelper, context);
		spaceInsideDao = new SpaceInsideDao(sqLiteOpenHelper, context);
		projectInsideDao = new ProjectInsideDao(sqLiteOpenHelper, context);
		subProjectInsideDao = new SubProjectInsideDao(sqLiteOpenHelper, context);
		blackboardInsideDao = new BlackboardInsideDao(sqLiteOpenHelper, context);
		memoInsideDao = new MemoInsideDao(sqLiteOpenHelper, context);
		noteInsideDao = new NoteInsideDao(sqLiteOpenHelper, context);
		supervisionInsideDao = new SupervisionInsideDao(sqLiteOpenHelper, context);
		synchronousDataInsideDao = new SynchronousDataInsideDao(sqLiteOpenHelper, context);
		taskInsideDao = new TaskInsideDao(sqLiteOpenHelper, context);
	}

	/**
	 * Closes and clears the helper field and clears the singleton; the DAO fields of this object
	 * are left as they are, so callers holding this instance can still reach them.
	 */
	public void unSetup() {
		// The null check lets unSetup run twice: the second call finds the field already cleared.
		if (sqLiteOpenHelper != null)
			sqLiteOpenHelper.close();
		sqLiteOpenHelper = null;
		instance = null;
	}

	public List<VerifyApplyInfo> loadNotDeletedInfos()
	{
		return verifyApplyInsideDao.loadNotDeletedInfos();
	}

	public List<VerifyApplyInfo> loadInfos(String selection, String[] selectionArgs,
								  String groupBy, String orderBy, String limit)
	{
		// Arguments go to the DAO unchanged; they follow the selection, groupBy, orderBy and limit
		// parts of an SQLite query.
		return verifyApplyInsideDao.loadInfos(selection, selectionArgs, groupBy, orderBy, limit);
	}

	public boolean saveInfo(VerifyApplyInfo vfinfo)
	{
		return verifyApplyInsideDao.saveInfo(vfinfo);
	}

	public int getVerifyApplyCount()
	{
		return verifyApplyInsideDao.getCount();
	}

	public boolean updateInfo(VerifyApplyInfo vfinfo)
	{
		return verifyApplyInsideDao.updateInfo(vfinfo);
	}

	public boolean saveList(ArrayList<VerifyApplyInfo> infos)
	{
		return verifyApplyInsideDao.saveList(infos);
	}

	public boolean updateList(ArrayList<VerifyApplyInfo> infos)
	{
		return verifyApplyInsideDao.updateList(infos);
	}

	public int deleteInfo(VerifyApplyInfo vfinfo)
	{
		return verifyApplyInsideDao.deleteInfo(vfinfo);
	}

	/**
	 * The whole list goes to the DAO in one call; the DAO decides between insert and update for
	 * each entry.
	 */
	public void saveOrUpdateStranger(List<StrangerInfo> strangerInfoList)
	{
		strangerInsideDao.saveOrUpdate(strangerInfoList);
	}

	/**
	 * Looks strangers up by TX user id; selectStrangerInfoByUserId below uses the plain user id
	 * instead.
	 */
	public StrangerInfo selectStrangerInfoByTXUserId(String TXUserId)
	{
		return strangerInsideDao.selectByTXUserId(TXUserId);
	}

	public StrangerInfo selectStrangerInfoByUserId(String UserId)
	{
		return strangerInsideDao.selectByUserId(UserId);
	}
	
	/**
	 * Releases the helper through unSetup; call getInstance afterwards to get a new service with
	 * its own helper.
	 */
	public void closeRDBAccessService() {
		// 释放数据库帮助类和单例
		unSetup();

		if (RDBAccessService.instance != null)
			RDBAccessService.instance = null;
	}


	/**
	 * The getters return the DAO objects made in setup; unSetup does not replace them.
	 */
	public SubProjectInsideDao getSubProjectInsideDao() {
		return subProjectInsideDao;
	}

	public ProjectInsideDao getProjectInsideDao() {
		return projectInsideDao;
	}

	public MemberInsideDao getMemberInsideDao() {
		return memberInsideDao;
	}

	public GroupInsideDao getGroupInsideDao() {
		return groupInsideDao;
	}

	public SpaceInsideDao getSpaceInsideDao() {
		return spaceInsideDao;
	}

	public SynchronousDataInsideDao getSynchronousDataInsideDao() {
		return synchronousDataInsideDao;
	}

	public TaskInsideDao getTaskInsideDao() {
		return taskInsideDao;
	}

	public SupervisionInsideDao getSupervisionInsideDao() {
		return supervisionInsideDao;
	}

	public NoteInsideDao getNoteInsideDao(){
		return noteInsideDao;
	}

	public MemoInsideDao getMemoInsideDao(){
		return memoInsideDao;
	}

	public BlackboardInsideDao getBlackboardInsideDao()
	{
		return blackboardInsideDao;
	}

	public void deleteGroupById(String Id)
	{
		// The group's member rows are deleted before the group row itself.
		memberInsideDao.deleteByGroupId(Id);
		groupInsideDao.deleteByGroupId(Id);
	}

	public void deleteProjectById(String Id)
	{
		// Deletes members, then subprojects, then the project row, all by the same id.
		memberInsideDao.deleteByProjectId(Id);
		subProjectInsideDao.deleteByProjectId(Id);
		projectInsideDao.deleteByProjectId(Id);
	}

	public void deleteProjectGroupById(String Id)
	{
		// Unlike deleteProjectById, this leaves project rows alone and removes only members and
		// subprojects keyed by the project group id.
		memberInsideDao.deleteByProjectGroupId(Id);
		subProjectInsideDao.deleteByProjectGroupId(Id);
	}

}
