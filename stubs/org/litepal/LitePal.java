/*
 * Stand-in for the LitePal ORM library (org.litepal), which no registry here serves: a small
 * working replacement for the members this app calls, on Android's own SQLite. One table per
 * entity class, named after the class; one column per int, long, boolean, float, double or
 * String field; values always go in as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * conditions[0] is a where clause with ? marks, the rest are its values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        String table = LitePalSupport.tableOf(modelClass, db);
        return db.delete(table, clause(conditions), args(conditions));
    }

    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            SQLiteDatabase db = Connector.getDatabase();
            String table = LitePalSupport.tableOf(modelClass, db);
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = db.query(table, null, clause(conditions), args(conditions), null, null, "id")) {
                while (cursor.moveToNext()) {
                    T row = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : LitePalSupport.columnsOf(modelClass)) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index < 0 || cursor.isNull(index)) {
                            continue;
                        }
                        Class<?> t = field.getType();
                        if (t == int.class) field.setInt(row, cursor.getInt(index));
                        else if (t == long.class) field.setLong(row, cursor.getLong(index));
                        else if (t == boolean.class) field.setBoolean(row, cursor.getInt(index) != 0);
                        else if (t == float.class) field.setFloat(row, cursor.getFloat(index));
                        else if (t == double.class) field.setDouble(row, cursor.getDouble(index));
                        else field.set(row, cursor.getString(index));
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }
    }
}
