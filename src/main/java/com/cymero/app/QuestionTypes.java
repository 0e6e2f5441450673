/*
 * Holds fixed integer codes for question kinds, plus an exit code and a test flag; being static,
 * final and protected, they are readable only from this package and from subclasses.
 */
package com.cymero.app;

public class QuestionTypes
{
	static final protected boolean TEST_MODE = false;
	static final protected int EXIT = 102;
	static final protected int FREE_TEXT = 1;
	static final protected int SINGLE_CHOICE_LIST = 2;
	static final protected int SLIDER_QUESTION = 3;
	static final protected int MULTIPLE_CHOICE_LIST = 4;
	static final protected int DISPLAY_MAP = 10 ;
	static final protected int BARCODE = 11 ;
	static final protected int DATE_TYPE = 202 ;
	static final protected int MEDIA_TYPE = 203;
	static final protected int AMOUNT_ENTER = 204 ;
	static final protected int TIME_TYPE = 205 ;
}
