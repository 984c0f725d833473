package welmelin.com.dailytaskstodo;

/**
 * A category row. Category 1 is the default one, which Show_cat keeps from renaming and deletion.
 */
public class cat {

    int id;
    String name;

    public cat (int id,String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
