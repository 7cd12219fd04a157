// Replacement of the obfuscated utility library com.b.a, written from the app's callers; not the original library.
package com.b.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.d.b_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores entity objects in SQLite. An entity class names its table with
 * {@link com.b.a.c.a.h}; each non-static, non-transient field of the class and its superclasses
 * of type String, int, long, boolean, float or double (or their boxes) is a column.
 * A field "id" of type int or long is the key: when it is 0 on saving, the row gets a new id,
 * which is written back into the object.
 */
public class c_2 {

    private static final String KEY = "id";

    private final SQLiteDatabase db;

    private c_2(SQLiteDatabase db) {
        this.db = db;
    }

    public static c_2 create(Context context, String dbName) {
        return new c_2(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Reads all rows of the selected class into new objects. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(com.b.a.c.c.h selector) throws b_2 {
        Class<T> type = (Class<T>) selector.getEntityType();
        try {
            List<Field> fields = columns(type);
            createTable(type, fields);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> entities = new ArrayList<T>();
            try (Cursor cursor = db.query(tableName(type), null, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : fields) {
                        readColumn(cursor, field, entity);
                    }
                    entities.add(entity);
                }
            }
            return entities;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new b_2(e);
        }
    }

    public void deleteAll(Class<?> type) throws b_2 {
        try {
            createTable(type, columns(type));
            db.delete(tableName(type), null, null);
        } catch (SQLException e) {
            throw new b_2(e);
        }
    }

    /** Inserts each object as a new row, in one transaction. */
    public void saveAll(List<?> entities) throws b_2 {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } catch (SQLException | ReflectiveOperationException e) {
            throw new b_2(e);
        } finally {
            db.endTransaction();
        }
    }

    private void insert(Object entity) throws ReflectiveOperationException {
        Class<?> type = entity.getClass();
        List<Field> fields = columns(type);
        createTable(type, fields);
        ContentValues values = new ContentValues();
        Field newKey = null;
        for (Field field : fields) {
            Object value = field.get(entity);
            if (isKey(field) && ((Number) value).longValue() == 0) {
                newKey = field;
            } else if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof String) {
                values.put(field.getName(), (String) value);
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else {
                values.put(field.getName(), ((Number) value).longValue());
            }
        }
        long rowId = db.insertOrThrow(tableName(type), null, values);
        if (newKey != null) {
            if (newKey.getType() == int.class) {
                newKey.setInt(entity, (int) rowId);
            } else {
                newKey.setLong(entity, rowId);
            }
        }
    }

    private static void readColumn(Cursor cursor, Field field, Object entity)
            throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0) {
            return;
        }
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else {
            field.set(entity, cursor.getDouble(index));
        }
    }

    private void createTable(Class<?> type, List<Field> fields) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(type)).append("\" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (isKey(field)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String tableName(Class<?> type) {
        return type.getAnnotation(com.b.a.c.a.h.class).name();
    }

    /** The column fields of the class, superclass fields first. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        if (type.getSuperclass() != null) {
            fields.addAll(columns(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && !field.isSynthetic() && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isKey(Field field) {
        return field.getName().equals(KEY)
                && (field.getType() == int.class || field.getType() == long.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }
}
