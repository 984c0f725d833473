/*
 * Plain data record for one task: its id, name, date split into year, 1-based month and day, a
 * 24-hour hour and minute, a category id and an end value. add_task builds it and passes it to the
 * database and to the alarm code.
 */
package welmelin.com.dailytaskstodo;

public class task {

    int id;
    int years;
    int moi;
    int j;
    int h;
    int m;
    int cat;
    int end;
    String name;
    /**
     * The arguments are id, name, year, month, day, hour, minute, category and end; d is the year
     * and jj the day, and add_task passes 1 for end.
     */
    public task (int id,String name,int d,int mo, int jj,int hh,int minute, int cat,int end) {
        this.id = id;
        this.name = name;
        this.years = d;
        this.moi=mo;
        this.j = jj;
        this.h = hh;
        this.m = minute;
        this.cat = cat;
        this.end = end;

    }
    public int getYears() {
        return years;
    }
    public int getMoi() {
        return moi;
    }

    public int getJ() {
        return j;
    }
    public int getH() {
        return h;
    }
    public int getM() {
        return m;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCat() {
        return cat;
    }

    public int getEnd() {
        return end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setEnd(int end) {
        this.end = end;
    }
    public void setH(int h) {
        this.h = h;
    }

    public void setM(int m) {
        this.m = m;
    }
    public void setYears(int years) {
        this.years = years;
    }
    public void setMoi(int moi) {
        this.moi = moi;
    }

    public void setJ(int j) {
        this.j = j;
    }
}
