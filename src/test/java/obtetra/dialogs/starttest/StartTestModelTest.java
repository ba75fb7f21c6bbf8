/*
 * Loads the parameters, opens a one-row vocabulary mapping "house" to "Haus; Gebäude" and draws
 * that row as the question before each test; afterwards it closes the vocabulary and resets the
 * evaluation to "simple", because both live in shared singletons that outlast a test.
 */
package obtetra.dialogs.starttest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obtetra.CJSModelManager;
import obtetra.CJSParameterManager;

/**
 * How the vocabulary test checks an answer: "simple" takes any one of several
 * meanings, any other evaluation the item exactly as written.
 */
public class StartTestModelTest
{
	private StartTestModel model;

	@Before
	public void askOneEntry()
	{
		CJSParameterManager.loadParameters();
		Vector data = new Vector();
		data.add(new Vector(Arrays.asList("house", "Haus; Geb\u00e4ude")));
		CJSModelManager.getInstance().newVocabulary(data, new Vector(Arrays.asList("English", "German")));
		model = new StartTestModel();
		// With a single row the random draw can only pick "house", so compare checks against that
		// entry.
		model.getRandomVocable();
	}

	@After
	public void closeVocabulary()
	{
		CJSModelManager.getInstance().closeVocabulary();
		CJSParameterManager.setParameter(CJSParameterManager.TEST_EVALUATION, "simple");
	}

	private boolean answer(String english, String german)
	{
		return model.compare(new Vector(Arrays.asList(english, german)));
	}

	@Test
	public void simpleEvaluationTakesAnyOfSeveralMeanings()
	{
		assertTrue(answer("house", "Geb\u00e4ude"));
		assertTrue(answer("house", "Haus; Geb\u00e4ude"));
		assertFalse(answer("house", "Hau"));
		assertFalse(answer("house", ""));
		assertFalse(answer("home", "Haus"));
		// Two of the five answers above were accepted, giving {2, 5} as correct count then total.
		assertArrayEquals(new int[] {2, 5}, model.getTrainingStatistics());
	}

	@Test
	public void otherEvaluationWantsTheItemExactly()
	{
		CJSParameterManager.setParameter(CJSParameterManager.TEST_EVALUATION, "strict");
		assertFalse(answer("house", "Geb\u00e4ude"));
		assertTrue(answer("house", "Haus; Geb\u00e4ude"));
		// Under strict evaluation only the full item passes: one of two answers, so {1, 2}.
		assertArrayEquals(new int[] {1, 2}, model.getTrainingStatistics());
	}
}
