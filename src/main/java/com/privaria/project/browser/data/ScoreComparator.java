/*
 * Orders ScoredItem objects from highest score to lowest by comparing the second score with the
 * first; e.g. scores 2.5 and 7.0 give a positive result, so 7.0 sorts first.
 */
package com.privaria.project.browser.data;

import com.privaria.project.browser.data.model.ScoredItem;

import java.util.Comparator;

/**
 * 根据打分从高到低排序
 */
public class ScoreComparator implements Comparator

{

	public int compare(Object o1, Object o2)

	{

		return compareScores((ScoredItem) o1, (ScoredItem) o2);

	}

	public int compareScores(ScoredItem one, ScoredItem two)

	{
		Float floatOne = new Float(one.getScore());
		Float floatTwo = new Float(two.getScore());

		return floatTwo.compareTo(floatOne);

	}

}
