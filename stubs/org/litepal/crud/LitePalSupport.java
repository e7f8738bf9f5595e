/*
 * Stand-in for LitePal's entity base class (see org.litepal.LitePal): save() inserts the row,
 * updateAll(...) writes the fields that were set (those that differ from a new instance's) to
 * every row the conditions match.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class LitePalSupport {
    private static final Set<String> created = new HashSet<>();

    public boolean save() {
        SQLiteDatabase db = Connector.getDatabase();
        // This stub only inserts the row, while LitePal's save() also gives the object the new
        // row's id.
        return db.insert(tableOf(getClass(), db), null, values(false)) != -1;
    }

    public int updateAll(String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        ContentValues values = values(true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(tableOf(getClass(), db), values, LitePal.clause(conditions), LitePal.args(conditions));
    }

    private ContentValues values(boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            Object blank = onlySet ? getClass().getDeclaredConstructor().newInstance() : null;
            for (Field field : columnsOf(getClass())) {
                Object value = field.get(this);
                if (onlySet && Objects.equals(value, field.get(blank))) {
                    continue;
                }
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else values.put(field.getName(), value.toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * The stored fields of an entity class: its own non-static fields of plain types.
     */
    public static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> t = field.getType();
            if (!Modifier.isStatic(field.getModifiers()) && (t.isPrimitive() || t == String.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The table of an entity class, created on first use.
     */
    public static synchronized String tableOf(Class<?> modelClass, SQLiteDatabase db) {
        String table = modelClass.getSimpleName().toLowerCase();
        // Here tables are made on first use, one per class and database file, while LitePal builds
        // them from the litepal.xml mapping.
        if (created.add(table + "@" + db.getPath())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnsOf(modelClass)) {
                Class<?> t = field.getType();
                sql.append(", ").append(field.getName()).append(t == String.class ? " TEXT"
                        : t == float.class || t == double.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return table;
    }
}
