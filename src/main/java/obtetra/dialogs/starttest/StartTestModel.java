/*
 * Holds the state of one vocabulary test: which rows of the active vocabulary have been drawn in
 * the current pass, the entry drawn last, and a two-slot count of hits and attempts.
 * getRandomVocable must run before compare, because compare checks answers against the entry it
 * stored. A failure sound plays on each wrong answer.
 */
package obtetra.dialogs.starttest;

import java.applet.Applet;
import java.applet.AudioClip;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import obtetra.CJSModelManager;
import obtetra.CJSParameterManager;
import obtetra.utils.CJSResourceLocator;

//=====================CLASS IMPLEMENTATION===================

//=======================PUBLIC====================

public class StartTestModel{
	
	public StartTestModel() {
		// The row count is read only once, so draws cover just the rows present when the test
		// starts. randomNumberVector marks the rows already drawn in the current pass.
		rcCtr = rc = CJSModelManager.getInstance().getActiveVocabularyModel().getRowCount();
		randomNumberVector = new boolean[rc];
	}

  private int rc;
  private int rcCtr;
  private boolean[] randomNumberVector;
  /**
   * Slot 0 counts correct answers and slot 1 counts all answers.
   */
  private int[] trainingStatistics = new int[2];
  private Vector voc;
  private Random randomNumber = new Random();
  private AudioClip clip = Applet.newAudioClip(CJSResourceLocator.getURLFromString("obtetra/sounds/failure.wav"));

  public Vector getRandomVocable() {
    boolean isNew = false;
    int no = 0;
    // Draws random rows until it finds an unused one. It also accepts the row just below a used
    // row, or row 1 when row 0 is used. With no rows at all, nextInt(0) throws
    // IllegalArgumentException.
    while (!isNew) {
      no = randomNumber.nextInt(rc);
      if (!randomNumberVector[no]) {
        randomNumberVector[no] = true;
        isNew = true;
      }
      else {
        if (no > 0) {
          if (!randomNumberVector[no - 1]) {
            randomNumberVector[--no] = true;
            isNew = true;
          }
        }
        else if (no < rc - 1) {
          if (!randomNumberVector[no + 1]) {
            randomNumberVector[++no] = true;
            isNew = true;
          }
        }
      }
    }
    // rcCtr counts the draws left in the pass. When it reaches 0 every flag is cleared, so with 3
    // rows each row appears once in every 3 draws.
    rcCtr--;
    if (rcCtr == 0) {
      rcCtr = rc;
      for (int i = 0; i < rc; i++)
        randomNumberVector[i] = false;
    }
    voc = (Vector)CJSModelManager.getInstance().getActiveVocabularyModel().getValueAt(no);
    return voc;
  }

  public boolean compare(Vector userVoc) {
    boolean userEntryIsRight = true;
    for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++) {
      // In simple mode each language is split at semicolons and counts as right when any trimmed
      // stored token equals any trimmed typed token, so a stored value of house; home accepts
      // home. A stored value with no tokens is right only if the typed value has none either.
      if (CJSParameterManager.getParameter(CJSParameterManager.TEST_EVALUATION).equals("simple")) {
        boolean localUserEntryIsRight = false;
        StringTokenizer stVoc = new StringTokenizer((String)voc.get(i), ";"); 
        if (stVoc.hasMoreTokens()) {
          EVALUATESTRINGSWITHPUNCTATIONCHARACTERS:  while (stVoc.hasMoreTokens()) {
            String vocToken = stVoc.nextToken().trim();
            StringTokenizer stUserVoc = new StringTokenizer((String)userVoc.get(i), ";");
            if (!stUserVoc.hasMoreTokens()) {
              userEntryIsRight = false;
            }
            else {
              do {
                if (!stUserVoc.hasMoreTokens()) continue EVALUATESTRINGSWITHPUNCTATIONCHARACTERS;
                String userVocToken = stUserVoc.nextToken().trim();
                if (vocToken.equals(userVocToken)) {
                  localUserEntryIsRight |= true;
                  continue EVALUATESTRINGSWITHPUNCTATIONCHARACTERS;
                }
              } while (true);
            }
          }
        }
        else {
          StringTokenizer stUserVoc = new StringTokenizer((String)userVoc.get(i), ";");
          if (stUserVoc.hasMoreTokens()) {
            userEntryIsRight &= false;
            localUserEntryIsRight = false;
          }
          else {
            userEntryIsRight &= true;
            localUserEntryIsRight = true;
          }
        }
        userEntryIsRight &= localUserEntryIsRight;
      }
      else {
        // Other evaluation modes require the typed text to equal the stored text exactly.
        if (!((String)voc.get(i)).equals(userVoc.get(i)))
          userEntryIsRight &= false;
      }
    }
    if (userEntryIsRight) {
      trainingStatistics[0]++;
      trainingStatistics[1]++;
      return true;
    }
    else {
      // A wrong answer adds only to the attempt count.
      clip.play();
      trainingStatistics[1]++;
      return false;
    }
  }
  
  public int[] getTrainingStatistics() {
    return trainingStatistics;
  }

  public void setTrainingStatistics(int[] trainingStatistics) {
    this.trainingStatistics = trainingStatistics;
  }

  public Vector getVoc() {
    return voc;
  }
}
