/*
 * Lets items of any type be ranked by a single float score.
 */
package com.privaria.project.browser.data.model;

/** An item ranked by a score; ScoreComparator sorts the highest first. */
public interface ScoredItem {

	float getScore();
}
