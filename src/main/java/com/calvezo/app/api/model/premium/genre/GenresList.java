package com.calvezo.app.api.model.premium.genre;

import java.util.ArrayList;

/**
 * All genres, each with its parent's id.
 */
public class GenresList extends ArrayList<Genre> {
}
