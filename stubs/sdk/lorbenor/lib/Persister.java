// Stand-in for the AR SDK's storage, which can't be had: update() writes each kept object as JSON
// into the SDK's data folder.
package sdk.lorbenor.lib;

import android.content.Context;

import com.google.gson.Gson;

public class Persister {

    private final Context context;
    private final PersisterObservable[] kept;

    public Persister(Context context, PersisterObservable... kept) {
        this.context = context;
        this.kept = kept;
    }

    public void update() {
        Gson gson = new Gson();
        for (PersisterObservable object : kept) {
            UtilFiles.writeFile(context, gson.toJson(object), object.getClass().getSimpleName() + ".json",
                    LorbenorUtils.getDataFolder(context).getAbsolutePath(), true);
        }
    }

    /** Base of the objects the storage keeps. */
    public static class PersisterObservable {
    }
}
