/*
 * Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper, the companion of the third-party
 * SwipeRevealLayout widget, which no registry this build uses serves. A small working replacement:
 * bind(layout, id) keeps each row's open state by id as list rows are recycled; rows are locked
 * (no swipe) until unlockSwipe(id).
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Map<String, Boolean> openById = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layoutById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new HashMap<>();
    private final Set<String> unlocked = new HashSet<>();

    public void bind(final SwipeRevealLayout layout, final String id) {
        String oldId = idByLayout.remove(layout);
        if (oldId != null && layoutById.get(oldId) == layout) layoutById.remove(oldId);
        idByLayout.put(layout, id);
        layoutById.put(id, layout);

        Boolean open = openById.get(id);
        layout.restoreOpened(open != null && open);
        // Rows start locked here until unlockSwipe, unlike the library's helper, where a row drags
        // unless lockSwipe was called for its id.
        layout.setLockDrag(!unlocked.contains(id));
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout l, boolean opened) {
                String current = idByLayout.get(l);
                if (current != null) openById.put(current, opened);
            }
        });
    }

    public void unlockSwipe(String id) {
        unlocked.add(id);
        SwipeRevealLayout layout = layoutById.get(id);
        if (layout != null) layout.setLockDrag(false);
    }
}
