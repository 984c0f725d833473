package welmelin.com.dailytaskstodo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Because onCreate and onUpgrade do nothing, the tables must already exist in the file at the
 * database path. On a file without them, every query fails and the read methods return their
 * defaults.
 */
public class DBConnection extends SQLiteOpenHelper {
    /**
     * This name is passed to the helper and also resolved through getDatabasePath in opendatabase,
     * so both open the same file.
     */
    static final String BDname = "todo.db";
    /**
     * When the helper opens a file stored with a lower version it calls onUpgrade, which changes
     * nothing here, and then records this number.
     */
    static final int version = 4;
    /**
     * This context is used to find the database path and to show error Toasts.
     */
    private Context mycontext = null;
    /**
     * This is the handle every query uses. It holds either the read-only handle from opendatabase
     * or the writable one from getWritableDatabase, depending on which kind of method ran last.
     */
    public SQLiteDatabase myDataBase;

    public DBConnection(Context context) {
        super(context, BDname, null, version);
        this.mycontext = context;
    }

    /**
     * Opens the file read-only only when there is no handle or the current one was closed. A
     * writable handle left by an earlier write is therefore kept and reused for reads.
     */
    public void opendatabase() {
        final String mypth = mycontext.getDatabasePath(BDname).getPath();
        if (myDataBase == null || !myDataBase.isOpen()) {
            myDataBase = SQLiteDatabase.openDatabase(mypth, null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * Closes the shared handle and then lets the helper close its own cached database. After this,
     * the next opendatabase call reopens the file read-only.
     */
    @Override
    public void close() {
        if (myDataBase != null) myDataBase.close();
        super.close();
    }

    /**
     * Left empty, so a newly created database file gets no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty, so a version change keeps the existing schema and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns open tasks (end = 1) in the order SQLite yields them. On an error it shows a Toast
     * and returns whatever rows were collected before the failure.
     */
    public ArrayList get_all_tasks() {
        ArrayList<task> ar = new ArrayList<>();
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM tasks where end = 1", null);
            res.moveToFirst();
            // On an empty cursor moveToFirst leaves isAfterLast true, so with no rows the loop
            // never runs and the list stays empty.
            while (res.isAfterLast() == false) {
                // Each column is looked up by name. A missing column gives index -1, getInt then
                // throws, and the catch below handles it.
                task exm = new task(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name")),
                        res.getInt(res.getColumnIndex("years")),
                        res.getInt(res.getColumnIndex("moi")),
                        res.getInt(res.getColumnIndex("j")),
                        res.getInt(res.getColumnIndex("h")),
                        res.getInt(res.getColumnIndex("m")),
                        res.getInt(res.getColumnIndex("cat")),
                        res.getInt(res.getColumnIndex("end"))
                );
                ar.add(exm);
                res.moveToNext();
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, ":" + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return ar;
    }

    /**
     * Uses the same row mapping as get_all_tasks but keeps only finished tasks, those whose end
     * was set to 2 by task_end.
     */
    public ArrayList get_all_tasks_end() {
        ArrayList<task> ar = new ArrayList<>();
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM tasks where end = 2", null);
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                task exm = new task(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name")),
                        res.getInt(res.getColumnIndex("years")),
                        res.getInt(res.getColumnIndex("moi")),
                        res.getInt(res.getColumnIndex("j")),
                        res.getInt(res.getColumnIndex("h")),
                        res.getInt(res.getColumnIndex("m")),
                        res.getInt(res.getColumnIndex("cat")),
                        res.getInt(res.getColumnIndex("end"))
                );
                ar.add(exm);
                res.moveToNext();
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, ":" + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return ar;
    }

    /**
     * Searches open tasks whose name contains keyword anywhere. The keyword is bound as a
     * parameter instead of being spliced into the SQL text.
     */
    public ArrayList get_all_tasks_like(String keyword) {
        ArrayList<task> ar = new ArrayList<>();
        try {
            this.opendatabase();
            // The keyword is wrapped in % on both sides, so "milk" becomes "%milk%" and matches
            // "buy milk". A % or _ inside the keyword also acts as a wildcard, and a null keyword
            // becomes "%null%".
            Cursor res = myDataBase.rawQuery("SELECT * FROM tasks where end = 1 and name LIKE ?", new String[]{"%" + keyword + "%"});
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                task exm = new task(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name")),
                        res.getInt(res.getColumnIndex("years")),
                        res.getInt(res.getColumnIndex("moi")),
                        res.getInt(res.getColumnIndex("j")),
                        res.getInt(res.getColumnIndex("h")),
                        res.getInt(res.getColumnIndex("m")),
                        res.getInt(res.getColumnIndex("cat")),
                        res.getInt(res.getColumnIndex("end"))
                );
                ar.add(exm);
                res.moveToNext();
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, ":" + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return ar;
    }


    /**
     * Works like the one-argument search but also limits results to a single category.
     */
    public ArrayList get_all_tasks_like(String keyword, int catId) {
        ArrayList<task> ar = new ArrayList<>();
        try {
            this.opendatabase();
            // catId is an int concatenated into the SQL, so only a number reaches the query; for
            // catId 3 the filter reads "cat =3".
            Cursor res = myDataBase.rawQuery("SELECT * FROM tasks where end = 1 and cat =" + catId + " and name LIKE ?", new String[]{"%" + keyword + "%"});
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                task exm = new task(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name")),
                        res.getInt(res.getColumnIndex("years")),
                        res.getInt(res.getColumnIndex("moi")),
                        res.getInt(res.getColumnIndex("j")),
                        res.getInt(res.getColumnIndex("h")),
                        res.getInt(res.getColumnIndex("m")),
                        res.getInt(res.getColumnIndex("cat")),
                        res.getInt(res.getColumnIndex("end"))
                );
                ar.add(exm);
                res.moveToNext();
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, ":" + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return ar;
    }

    /**
     * Returns the open tasks of one category. Its query is identical to the one in
     * get_tasks_not_end, so both return the same list for the same idcat.
     */
    public ArrayList get_all_tasks(int idcat) {
        ArrayList<task> ar = new ArrayList<>();
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM tasks where end = 1 and cat =" + idcat, null);
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                task exm = new task(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name")),
                        res.getInt(res.getColumnIndex("years")),
                        res.getInt(res.getColumnIndex("moi")),
                        res.getInt(res.getColumnIndex("j")),
                        res.getInt(res.getColumnIndex("h")),
                        res.getInt(res.getColumnIndex("m")),
                        res.getInt(res.getColumnIndex("cat")),
                        res.getInt(res.getColumnIndex("end"))
                );
                ar.add(exm);
                res.moveToNext();
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, ":" + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return ar;
    }

    public ArrayList get_tasks_not_end(int idcat) {
        ArrayList<task> ar = new ArrayList<>();
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM tasks where end = 1 and cat =" + idcat, null);
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                task exm = new task(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name")),
                        res.getInt(res.getColumnIndex("years")),
                        res.getInt(res.getColumnIndex("moi")),
                        res.getInt(res.getColumnIndex("j")),
                        res.getInt(res.getColumnIndex("h")),
                        res.getInt(res.getColumnIndex("m")),
                        res.getInt(res.getColumnIndex("cat")),
                        res.getInt(res.getColumnIndex("end"))
                );
                ar.add(exm);
                res.moveToNext();
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, ":" + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return ar;
    }


    /**
     * Looks up one task by id and returns it. It returns null when no row matches or the query
     * fails.
     */
    public task get_task(int id) {
        task exm = null;
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM tasks where id =" + id, null);
            res.moveToFirst();
            // Only the first row is read; any further rows with the same id are ignored.
            if (res.isAfterLast() == false) {
                exm = new task(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name")),
                        res.getInt(res.getColumnIndex("years")),
                        res.getInt(res.getColumnIndex("moi")),
                        res.getInt(res.getColumnIndex("j")),
                        res.getInt(res.getColumnIndex("h")),
                        res.getInt(res.getColumnIndex("m")),
                        res.getInt(res.getColumnIndex("cat")),
                        res.getInt(res.getColumnIndex("end"))
                );
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, " Error : " + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return exm;
    }

    /**
     * Inserts a task with every column, id included, so the key comes from the caller rather than
     * from SQLite.
     */
    public void add_task(task obj) {
        try {
            this.opendatabase();
            // Writes need the helper's writable handle. It replaces the read-only one in the
            // shared field, and later reads keep using it.
            myDataBase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", obj.getId());
            values.put("name", obj.getName());
            values.put("years", obj.getYears());
            values.put("moi", obj.getMoi());
            values.put("j", obj.getJ());
            values.put("h", obj.getH());
            values.put("m", obj.getM());
            values.put("cat", obj.getCat());
            values.put("end", obj.getEnd());
            // insert reports a rejected row, such as a constraint violation, by returning -1
            // instead of throwing. That result is dropped here, so a failed insert shows no Toast.
            myDataBase.insert("tasks", null, values);
        } catch (Exception Ex) {
            Toast.makeText(mycontext, ": \n " + Ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks a task finished by setting end to 2 and returns the number of rows changed, 0 when no
     * task has that id. Exceptions are not caught here.
     */
    public int task_end(int id) {
        this.opendatabase();
        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("end", 2);
        return myDataBase.update("tasks", values, "id= ?", new String[]{String.valueOf(id)});
    }

    /**
     * Reopens a finished task by setting end back to 1, so it appears again in the open-task
     * queries. Returns the number of rows changed.
     */
    public int task_not_end(int id) {
        this.opendatabase();
        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("end", 1);
        return myDataBase.update("tasks", values, "id= ?", new String[]{String.valueOf(id)});
    }

    /**
     * Overwrites every column except id in the row whose id equals obj's id, and returns the count
     * of rows changed. A result of 0 means no such task existed, and nothing is inserted.
     */
    public int update_task(task obj) {
        this.opendatabase();
        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", obj.getName());
        values.put("years", obj.getYears());
        values.put("moi", obj.getMoi());
        values.put("j", obj.getJ());
        values.put("h", obj.getH());
        values.put("m", obj.getM());
        values.put("cat", obj.getCat());
        values.put("end", obj.getEnd());
        return myDataBase.update("tasks", values, "id= ?", new String[]{String.valueOf(obj.getId())});
    }

    /**
     * Deletes the task with the given id; an absent id changes nothing and reports nothing.
     */
    public void delete_task(int id) {
        try {
            this.opendatabase();
            myDataBase = this.getWritableDatabase();
            myDataBase.delete("tasks",
                    "id = ?",
                    new String[]{String.valueOf(id)});
        } catch (Exception Ex) {
            Toast.makeText(mycontext, ":\n " + Ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns every category row as a cat object. Errors are handled like the task queries, with a
     * Toast and the rows collected so far.
     */
    public ArrayList get_all_categories() {
        ArrayList<cat> ar = new ArrayList<>();
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM categories", null);
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                cat exm = new cat(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name"))
                );
                ar.add(exm);
                res.moveToNext();
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, ":" + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return ar;
    }

    /**
     * Finds one category by id, returning null when none matches or the query fails.
     */
    public cat get_cat(int id) {
        cat exm = null;
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM categories where id =" + id, null);
            res.moveToFirst();
            if (res.isAfterLast() == false) {
                exm = new cat(
                        res.getInt(res.getColumnIndex("id")),
                        res.getString(res.getColumnIndex("name"))

                );
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, " Error : " + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return exm;
    }

    /**
     * Inserts a category with the caller's id and name. As with add_task, a rejected insert
     * returns -1 without any message.
     */
    public void add_cat(cat obj) {
        try {
            this.opendatabase();
            myDataBase = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", obj.getId());
            values.put("name", obj.getName());
            myDataBase.insert("categories", null, values);
        } catch (Exception Ex) {
            Toast.makeText(mycontext, ": \n " + Ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Renames the category whose id matches obj and returns the number of rows changed.
     */
    public int update_cat(cat obj) {
        this.opendatabase();
        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", obj.getName());
        return myDataBase.update("categories", values, "id= ?", new String[]{String.valueOf(obj.getId())});
    }

    /**
     * Removes only the category row; this method issues no change to tasks whose cat column holds
     * this id.
     */
    public void delete_cat(int id) {
        try {
            this.opendatabase();
            myDataBase = this.getWritableDatabase();
            myDataBase.delete("categories",
                    "id = ?",
                    new String[]{String.valueOf(id)});
        } catch (Exception Ex) {
            Toast.makeText(mycontext, ":\n " + Ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads seq from SQLite's sqlite_sequence table for the table named val, which is the largest
     * key issued so far to an AUTOINCREMENT table. For example, after ids 1 to 5 in such a table
     * it returns 5. It returns -1 when there is no row for that name or the read fails.
     */
    public int get_id(String val) {
        int y = -1;
        try {
            this.opendatabase();
            // val resolves to String.valueOf(Object), which returns the string itself, or "null"
            // when val is null.
            Cursor res = myDataBase.rawQuery("SELECT * FROM sqlite_sequence where name = ?", new String[]{String.valueOf(val)});
            res.moveToFirst();
            if (res.isAfterLast() == false) {
                y = res.getInt(res.getColumnIndex("seq"));
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, " Error : " + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return y;
    }

    //********************************** metadata
    public String get_notification_status() {
        // Returns the val stored under the metadata key notification. It returns an empty string
        // when the key is absent or the read fails.
        String y = "";
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM metadata where id ='notification'", null);
            res.moveToFirst();
            if (res.isAfterLast() == false) {
                y = res.getString(res.getColumnIndex("val"));
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, " Error : " + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return y;
    }
    /**
     * Updates only an existing notification row. If the key is missing, update returns 0 and no
     * row is created.
     */
    public int update_metadata_notification(String val) {
        this.opendatabase();
        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("val", val);
        return myDataBase.update("metadata", values, "id= ?", new String[]{"notification"});
    }

    /**
     * Reads the language value from metadata and falls back to an empty string, like the other
     * metadata getters.
     */
    public String get_lang() {
        String y = "";
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM metadata where id ='lang'", null);
            res.moveToFirst();
            if (res.isAfterLast() == false) {
                y = res.getString(res.getColumnIndex("val"));
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, " Error : " + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return y;
    }
    /**
     * Returns current as text even though set_current stores an int. getString converts the stored
     * number, so 7 comes back as "7".
     */
    public String get_current() {
        String y = "";
        try {
            this.opendatabase();
            Cursor res = myDataBase.rawQuery("SELECT * FROM metadata where id ='current'", null);
            res.moveToFirst();
            if (res.isAfterLast() == false) {
                y = res.getString(res.getColumnIndex("val"));
            }
            res.close();
        } catch (Exception rr) {
            Toast.makeText(mycontext, " Error : " + rr.getMessage(), Toast.LENGTH_LONG).show();
        }
        return y;
    }
    /**
     * Stores y under the key current and returns the number of rows changed, 0 if that key row
     * does not exist.
     */
    public int set_current(int y) {
        this.opendatabase();
        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("val", y);
        return myDataBase.update("metadata", values, "id= ?", new String[]{"current"});
    }
    /**
     * Replaces the lang value. Like the other metadata setters, it only updates and never inserts
     * the key.
     */
    public int update_metadata_lang(String val) {
        this.opendatabase();
        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("val", val);
        return myDataBase.update("metadata", values, "id= ?", new String[]{"lang"});
    }
}
