/*
 * State codes for the Fetion service's request sequence. Values 1 to 7 run through login info,
 * login, login poll, friend list, send, add friend and logout; 0 means nothing is pending.
 */
package com.jb.mms.fetion;

public abstract interface IFetionStateDef
{
  public static final int FETION_STATE_ADDFRIEND = 6;
  public static final int FETION_STATE_CLOSENET = 8;
  public static final int FETION_STATE_GETFRIENDLIST = 4;
  public static final int FETION_STATE_GETLOGININFO = 1;
  public static final int FETION_STATE_GETURI = 9;
  public static final int FETION_STATE_LOGIN = 2;
  public static final int FETION_STATE_LOGINPOLL = 3;
  public static final int FETION_STATE_LOGOUT = 7;
  public static final int FETION_STATE_NOTHING = 0;
  public static final int FETION_STATE_SENDMESSAGE = 5;
}
