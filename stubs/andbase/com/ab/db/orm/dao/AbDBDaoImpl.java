package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.AbTableHelper;
import com.ab.db.orm.annotation.Relations;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stands in for AndBase's AbDBDaoImpl (AndBase is served by no registry): stores objects of one
 * model class as rows of its table, mapping the @Column fields by reflection and passing every
 * value as an SQL parameter. insert(.., true) also inserts the rows of its "insert" @Relations;
 * queryList fills the "query" @Relations of each row it returns.
 * startReadableDatabase / startWritableDatabase take the helper's shared connection (the latter
 * with a transaction when asked) and closeDatabase commits that transaction; the connection
 * itself stays open for the other DAOs and threads until the helper is closed.
 */
public class AbDBDaoImpl<T> {

    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final String tableName;
    private volatile SQLiteDatabase db;
    private final ThreadLocal<Integer> transactions = new ThreadLocal<>();

    public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.tableName = AbTableHelper.getTableName(clazz);
    }

    public void startReadableDatabase() {
        db = dbHelper.getReadableDatabase();
    }

    public void startWritableDatabase(boolean transaction) {
        db = dbHelper.getWritableDatabase();
        if (transaction) {
            db.beginTransaction();
            transactions.set(openTransactions() + 1);
        }
    }

    /** Commits the transaction that this thread's startWritableDatabase(true) began, if any. */
    public void closeDatabase() {
        int open = openTransactions();
        if (open > 0) {
            transactions.set(open - 1);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /** Inserts the row; returns its row id, or -1 when SQLite refused it (e.g. an existing @Id). */
    public long insert(T entity, boolean withRelations) {
        SQLiteDatabase d = db();
        long id = insertRow(d, entity, clazz);
        if (withRelations && id != -1) {
            for (Field f : AbTableHelper.getRelationFields(clazz)) {
                if (f.getAnnotation(Relations.class).action().contains("insert")) {
                    Object value = get(f, entity);
                    Class<?> child = AbTableHelper.getRelationClass(f);
                    if (value instanceof Collection) {
                        for (Object o : (Collection<?>) value) {
                            insertRow(d, o, child);
                        }
                    } else if (value != null) {
                        insertRow(d, value, child);
                    }
                }
            }
        }
        return id;
    }

    public long[] insertList(List<T> entities, boolean withRelations) {
        long[] ids = new long[entities.size()];
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (int i = 0; i < ids.length; i++) {
                ids[i] = insert(entities.get(i), withRelations);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        return ids;
    }

    /** Updates the row with the entity's @Id value; returns the number of rows changed. */
    public int update(T entity) {
        Field id = AbTableHelper.getIdField(clazz);
        if (id == null) {
            throw new IllegalStateException(clazz.getName() + " has no @Id column");
        }
        return db().update(tableName, values(entity, clazz, false),
                AbTableHelper.getColumnName(id) + " = ?", new String[]{String.valueOf(get(id, entity))});
    }

    public int delete(String whereClause, String[] whereArgs) {
        return db().delete(tableName, whereClause, whereArgs);
    }

    public int deleteAll() {
        return db().delete(tableName, null, null);
    }

    /** True when the query (an SQL select with ? parameters) gives at least one row. */
    public boolean isExist(String sql, String[] selectionArgs) {
        try (Cursor c = db().rawQuery(sql, selectionArgs)) {
            return c.moveToFirst();
        }
    }

    public int queryCount(String selection, String[] selectionArgs) {
        return (int) DatabaseUtils.queryNumEntries(db(), tableName, selection, selectionArgs);
    }

    public List<T> queryList() {
        return queryList(null, null, null, null, null, null, null);
    }

    public List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy,
                             String having, String orderBy, String limit) {
        return query(db(), clazz, columns, selection, selectionArgs, groupBy, having, orderBy, limit, true);
    }

    private SQLiteDatabase db() {
        SQLiteDatabase d = db;
        if (d == null || !d.isOpen()) {
            d = db = dbHelper.getWritableDatabase();
        }
        return d;
    }

    private int openTransactions() {
        Integer open = transactions.get();
        return open == null ? 0 : open;
    }

    private static <E> ArrayList<E> query(SQLiteDatabase d, Class<E> cls, String[] columns, String selection,
                                          String[] args, String groupBy, String having, String orderBy,
                                          String limit, boolean withRelations) {
        ArrayList<E> list = new ArrayList<>();
        try (Cursor c = d.query(AbTableHelper.getTableName(cls), columns, selection, args, groupBy, having, orderBy, limit)) {
            while (c.moveToNext()) {
                E e = read(c, cls);
                if (withRelations) {
                    queryRelations(d, e, cls);
                }
                list.add(e);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static void queryRelations(SQLiteDatabase d, Object parent, Class<?> cls) {
        for (Field f : AbTableHelper.getRelationFields(cls)) {
            Relations r = f.getAnnotation(Relations.class);
            Field key = AbTableHelper.getColumnField(cls, r.foreignKey());
            if (key == null) {
                key = AbTableHelper.getIdField(cls);
            }
            Object value = key == null ? null : get(key, parent);
            if (!r.action().contains("query") || value == null) {
                continue;
            }
            ArrayList<?> rows = query(d, AbTableHelper.getRelationClass(f), null, r.foreignKey() + " = ?",
                    new String[]{String.valueOf(value)}, null, null, null, null, false);
            Object current = get(f, parent);
            if (current instanceof Collection) {
                ((Collection<Object>) current).clear();
                ((Collection<Object>) current).addAll(rows);
            } else {
                set(f, parent, Collection.class.isAssignableFrom(f.getType()) ? rows : rows.isEmpty() ? null : rows.get(0));
            }
        }
    }

    private static long insertRow(SQLiteDatabase d, Object entity, Class<?> cls) {
        long rowId = d.insert(AbTableHelper.getTableName(cls), null, values(entity, cls, true));
        Field id = AbTableHelper.getIdField(cls);
        if (rowId != -1 && id != null && isUnsetNumber(get(id, entity))) {
            Class<?> t = id.getType();
            set(id, entity, t == long.class || t == Long.class ? (Object) rowId : (Object) (int) rowId);
        }
        return rowId;
    }

    private static boolean isUnsetNumber(Object v) {
        return (v instanceof Integer || v instanceof Long) && ((Number) v).longValue() == 0;
    }

    /** The entity's column values; an unset (0) numeric @Id is left out when insertId is true, so SQLite numbers it. */
    private static ContentValues values(Object entity, Class<?> cls, boolean insertId) {
        ContentValues v = new ContentValues();
        Field id = AbTableHelper.getIdField(cls);
        for (Field f : AbTableHelper.getColumnFields(cls)) {
            String n = AbTableHelper.getColumnName(f);
            Object x = get(f, entity);
            if (f == id && (!insertId || isUnsetNumber(x))) {
                continue;
            }
            if (x == null) {
                v.putNull(n);
            } else if (x instanceof String) {
                v.put(n, (String) x);
            } else if (x instanceof Integer || x instanceof Short || x instanceof Byte) {
                v.put(n, ((Number) x).intValue());
            } else if (x instanceof Long) {
                v.put(n, (Long) x);
            } else if (x instanceof Float || x instanceof Double) {
                v.put(n, ((Number) x).doubleValue());
            } else if (x instanceof Boolean) {
                v.put(n, (Boolean) x ? 1 : 0);
            } else if (x instanceof byte[]) {
                v.put(n, (byte[]) x);
            } else {
                v.put(n, x.toString());
            }
        }
        return v;
    }

    private static <E> E read(Cursor c, Class<E> cls) {
        E e;
        try {
            Constructor<E> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            e = ctor.newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("cannot create " + cls.getName(), ex);
        }
        for (Field f : AbTableHelper.getColumnFields(cls)) {
            int i = c.getColumnIndex(AbTableHelper.getColumnName(f));
            if (i < 0) {
                continue;
            }
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) {
                    set(f, e, null);
                }
            } else if (t == String.class) {
                set(f, e, c.getString(i));
            } else if (t == int.class || t == Integer.class) {
                set(f, e, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                set(f, e, c.getLong(i));
            } else if (t == short.class || t == Short.class) {
                set(f, e, c.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                set(f, e, (byte) c.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                set(f, e, c.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                set(f, e, c.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                set(f, e, c.getDouble(i));
            } else if (t == byte[].class) {
                set(f, e, c.getBlob(i));
            }
        }
        return e;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
