/*
 * Lets the user edit a list of common phrases inside a dialog preference. onPrepareDialogBuilder
 * asks the CommonPhrasesSource for its list and wraps it in an ArrayAdapter, so adapter changes
 * act on that list. It then wires the add, edit and delete buttons and row clicks to listener
 * objects built once in the constructor, each holding this preference. Package-level helpers build
 * the add, edit, delete-confirm and empty-warning dialogs and change the adapter. The row they act
 * on is the ListView's single checked position.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

public class CommonPhrasesPreference extends DialogPreference
{
  private ListView listView;
  private ArrayAdapter adapter;
  private CommonPhrasesPreference.CommonPhrasesSource source;
  private AdapterView.OnItemClickListener itemClickListener;
  private View.OnClickListener addListener;
  private View.OnClickListener editListener;
  private View.OnClickListener deleteListener;
  private DialogInterface.OnClickListener addDialogListener;
  private DialogInterface.OnClickListener deleteConfirmListener;
  private DialogInterface.OnClickListener editDialogListener;
  View contentView;

  public CommonPhrasesPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initListeners();
  }

  /**
   * Expects the dialog to contain the phrase EditText used by the add and edit layouts. It returns
   * the field's live text, not a snapshot.
   */
  CharSequence getDialogText(DialogInterface dialog)
  {
    AlertDialog alertDialog = (AlertDialog)dialog;
    EditText editText = (EditText)alertDialog.findViewById(2131230956);
    return editText.getText();
  }

  private void initListeners()
  {
    this.itemClickListener = new PhraseItemClickListener(this);
    this.addListener = new AddPhraseClickListener(this);
    this.editListener = new EditPhraseClickListener(this);
    this.deleteListener = new DeletePhraseClickListener(this);
    this.addDialogListener = new AddDialogClickListener(this);
    this.deleteConfirmListener = new DeleteConfirmClickListener(this);
    this.editDialogListener = new EditDialogClickListener(this);
  }

  /**
   * After removal, the check moves to the row that took the removed row's place, or to the new
   * last row when the last one was removed. For example, removing position 4 of 5 leaves 4 rows
   * and checks position 3.
   */
  void removePhrase(int position)
  {
    if ((position >= 0) && (position < this.adapter.getCount()))
    {
      CommonPhraseManager.CommonPhrase phrase = (CommonPhraseManager.CommonPhrase)this.adapter.getItem(position);
      this.adapter.remove(phrase);
      int i = position;
      if (i >= this.adapter.getCount())
        --i;
      this.listView.setItemChecked(i, true);
    }
  }

  /**
   * Removal shifts later rows up, so inserting at the same position puts the new phrase back into
   * the old slot.
   */
  final void replacePhrase(int position, CommonPhraseManager.CommonPhrase phrase)
  {
    removePhrase(position);
    this.adapter.insert(phrase, position);
  }

  private void bindButtons(View view)
  {
    // These button ids must exist in the content view, or the cast result is null and setting its
    // listener fails.
    Button addButton = (Button)view.findViewById(2131230778);
    addButton.setOnClickListener(this.addListener);
    Button editButton = (Button)view.findViewById(2131230779);
    editButton.setOnClickListener(this.editListener);
    Button deleteButton = (Button)view.findViewById(2131230780);
    deleteButton.setOnClickListener(this.deleteListener);
    // Row clicks go through the same listener set as the buttons, so listView must already be
    // assigned.
    this.listView.setOnItemClickListener(this.itemClickListener);
  }

  private void fillEditText(EditText editText)
  {
    // Prefills the field from the phrase at the checked row.
    CommonPhraseManager.CommonPhrase phrase = (CommonPhraseManager.CommonPhrase)this.adapter.getItem(getSelectedPosition());
    if (phrase != null)
      editText.setText(phrase.mCommonPhrase);
  }

  void addPhrase(CommonPhraseManager.CommonPhrase phrase)
  {
    this.adapter.add(phrase);
  }

  final AlertDialog createAddDialog()
  {
    Context context = getContext();
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    View view = inflater.inflate(2130903130, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    builder.setTitle(2131362303);
    // Both buttons share one listener, which receives the which value of either.
    builder.setPositiveButton(2131361964, this.addDialogListener);
    builder.setNegativeButton(2131361965, this.addDialogListener);
    return builder.create();
  }

  final AlertDialog createDeleteDialog()
  {
    Context context = getContext();
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    View view = inflater.inflate(2130903087, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    builder.setTitle(2131361982);
    builder.setIcon(17301543);
    builder.setPositiveButton(2131361964, this.deleteConfirmListener);
    builder.setNegativeButton(2131361965, this.deleteConfirmListener);
    return builder.create();
  }

  final AlertDialog createEditDialog()
  {
    Context context = getContext();
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    View view = inflater.inflate(2130903130, null);
    EditText editText = (EditText)view.findViewById(2131230956);
    // The field is filled before the dialog is built, so it shows the phrase that is checked at
    // that moment.
    fillEditText(editText);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    builder.setTitle(2131362304);
    builder.setPositiveButton(2131361964, this.editDialogListener);
    builder.setNegativeButton(2131361965, this.editDialogListener);
    return builder.create();
  }

  final AlertDialog createEmptyWarningDialog()
  {
    Context context = getContext();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(2131362348);
    builder.setTitle(2131362350);
    // A null listener makes the button simply dismiss the warning.
    builder.setPositiveButton(2131361964, null);
    builder.setIcon(17301543);
    return builder.create();
  }

  final int getSelectedPosition()
  {
    // Every action on the selected row goes through this single checked position.
    return this.listView.getCheckedItemPosition();
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // The superclass handles the click first. A which of -1 then commits; other buttons do not
    // commit, although adapter edits have already been made on the list getCommonPhrases returned.
    super.onClick(dialog, which);
    if (which == -1)
      this.source.commitCommonPhrases();
  }

  protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
  {
    super.onPrepareDialogBuilder(builder);
    // source must be set through setCommonPhrasesSource before the dialog is built, since it is
    // called here without a check.
    List phrases = this.source.getCommonPhrases();
    // A new adapter and content view are built each time the dialog opens, so the list matches the
    // source at that moment.
    this.adapter = new ArrayAdapter(getContext(), 2130903115, 2131230919, phrases);
    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
    this.contentView = inflater.inflate(2130903059, null);
    this.listView = ((ListView)this.contentView.findViewById(2131230749));
    this.listView.setAdapter(this.adapter);
    bindButtons(this.contentView);
    builder.setView(this.contentView);
    builder.setTitle(2131362300);
    builder.setPositiveButton(2131361964, this);
    builder.setNegativeButton(2131361965, this);
  }

  public void setCommonPhrasesSource(CommonPhrasesPreference.CommonPhrasesSource source)
  {
    this.source = source;
  }

  public interface CommonPhrasesSource
  {
    public abstract List getCommonPhrases();

    public abstract void commitCommonPhrases();
  }
}
