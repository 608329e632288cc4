/*
 * Turns a flat list of genres linked by parent ids into spinner groups and their leaf lists. The
 * constructor runs four steps in a fixed order: mark leaves, take out the root, collect the root's
 * non-leaf children as groups, then fill each group's list. The last two steps depend on the leaf
 * flags and on the root having been removed. The getters return copies, so callers can change them
 * freely.
 */
package com.calvezo.app.activity.vod_premium.genres;

import com.calvezo.app.api.model.premium.genre.Genre;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PremiumGenresStructured {

    private List<Genre> mSourceGenreList;
    private List<Genre> mGenreGroupsList = new ArrayList<>();
    private List<List<Genre>> mGenreLeavesList = new ArrayList<>();
    private Genre mRootGenre;
    private LinkedHashMap<Genre, Integer> mGenreSubGroups = new LinkedHashMap<>();

    public PremiumGenresStructured(List<Genre> sourceGenreList) {
        // Only the list is copied; the leaf flags set below change the caller's Genre objects too.
        mSourceGenreList = new ArrayList<>(sourceGenreList);

        checkAndSetIfIsLeaf();
        findRoot();
        fillGenreGroupsList();
        fillGenreLeavesList();

        // These are needed only while building, so they are dropped once the lists are filled.
        mRootGenre = null;
        mGenreSubGroups = null;
    }

    public List<Genre> getGenreGroupsList() {
        return new ArrayList<>(mGenreGroupsList);
    }

    public List<List<Genre>> getGenreLeavesList() {
        List<List<Genre>> genreLeavesListCopy = new ArrayList<>(mGenreLeavesList.size());
        for (List<Genre> list : mGenreLeavesList) {
            ArrayList<Genre> listCopy = new ArrayList<>(list);
            genreLeavesListCopy.add(listCopy);
        }
        return genreLeavesListCopy;
    }

    private void checkAndSetIfIsLeaf() {
        for (Genre genreBeingChecked : mSourceGenreList) {
            genreBeingChecked.setIsLeaf(true);
            for (Genre genreInList : mSourceGenreList) {
                // A genre is a leaf when no other genre names it as its parent; each genre is
                // compared with all the others, giving n² checks in total.
                if (genreBeingChecked.getId() == genreInList.getParentId()) {
                    genreBeingChecked.setIsLeaf(false);
                    break;
                }
            }
        }
    }

    private void findRoot() {
        for (Genre genre : mSourceGenreList) {
            if (genre.getParentId() == 0) {
                mRootGenre = genre;
                // Removing while iterating works here only because the method returns straight
                // afterwards.
                mSourceGenreList.remove(genre);
                return;
            }
        }
        throw new IllegalArgumentException("GenresList request does not have Root");
    }

    private void fillGenreGroupsList() {
        for (Genre genre : mSourceGenreList) {
            // Leaf children of the root are not groups and appear in neither list.
            if (genre.getParentId() == mRootGenre.getId() && !genre.isLeaf()) {
                mGenreGroupsList.add(genre);
                mGenreLeavesList.add(new ArrayList<Genre>());
            }
        }
    }

    private void fillGenreLeavesList() {
        for (Genre genre : mSourceGenreList) {
            for (int i = 0; i < mGenreGroupsList.size(); i++) {
                if (genre.getParentId() == mGenreGroupsList.get(i).getId()) {
                    if (genre.isLeaf()) {
                        mGenreLeavesList.get(i).add(genre);
                    } else {
                        mGenreSubGroups.put(genre, i);
                    }
                }
            }
        }
        // Example: root 1, group A (id 2, parent 1), leaf B (parent 2), and subgroup C (id 4,
        // parent 2) with leaf D (parent 4) give A's list [B, C, D]. Direct leaves come first, then
        // each subgroup followed by its children, in the LinkedHashMap's insertion order. Children
        // of D-level genres are not added.
        for (Map.Entry<Genre, Integer> entry : mGenreSubGroups.entrySet()) {
            Integer index = entry.getValue();
            Genre genreSubGroup = entry.getKey();
            mGenreLeavesList.get(index).add(genreSubGroup);
            for (Genre genre : mSourceGenreList) {
                if (genre.getParentId() == genreSubGroup.getId()) {
                    mGenreLeavesList.get(index).add(genre);
                }
            }
        }
    }
}
