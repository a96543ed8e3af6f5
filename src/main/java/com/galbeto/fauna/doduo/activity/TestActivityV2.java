/*
 * Shows a full-screen RecyclerView built entirely in code, with thirteen rows separated by
 * dividers: eleven centered text rows, then an EditText row and a CheckBox row. The adapter picks
 * each row's view type from its position and builds a fresh view for that type. onBindViewHolder
 * does nothing, so every row shows only the text set when it was created. The CheckBox listener
 * works on the EditText through the adapter's editText field: checking the box swaps the
 * EditText's click listener for one that logs a different line.
 */
package com.galbeto.fauna.doduo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.fauna.doduo.util.ULog;

import java.util.ArrayList;

public class TestActivityV2 extends AppCompatActivity {

    private static final String TAG = "MainActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = new RecyclerView(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));


        ArrayList<Integer> data = new ArrayList<>(10);

        // Thirteen values, 0 to 12; only their count matters, since nothing reads the values
        // themselves.
        for (int i = 0; i < 13; i++) {
            data.add(i);
        }


        recyclerView.setAdapter(new MyAdapter(data));


        setContentView(recyclerView);
    }


    class MyAdapter extends RecyclerView.Adapter {

        /**
         * View type ids: plain rows use 0, and the other two types are the last two positions, 11
         * and 12 for thirteen items.
         */
        int plainViewType = 0;
        int editTextViewType;
        int checkBoxViewType;
        ArrayList<Integer> data;

        public MyAdapter(ArrayList<Integer> data) {
            this.data = data;
            // The three types stay distinct only while the list holds at least three items; with
            // two items the EditText type would also be 0.
            editTextViewType = data.size() - 2;
            checkBoxViewType = data.size() - 1;
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {

            if (position == (data.size() - 2)) {
                return editTextViewType;
            } else if (position == (data.size() - 1)) {
                return checkBoxViewType;
            } else {
                return plainViewType;
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view;

            if (viewType == editTextViewType) {
                view = createEditText(parent.getContext());
            } else if (checkBoxViewType == viewType) {
                view = createCheckBox(parent.getContext());
            } else {
                view = createTextView(parent.getContext());
            }

            return new MyHolder(view);

        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        /**
         * Holds the EditText most recently built by createEditText; the CheckBox listener reads it
         * when the box is checked.
         */
        EditText editText;

        private View createCheckBox(Context context) {

            CheckBox checkBox = new CheckBox(context);
            checkBox.setText("单选框");

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only checking sets a new listener; unchecking leaves the replacement in
                    // place, so the original log line does not come back.
                    if (isChecked) {
                        editText.setOnClickListener(v -> {
                            ULog.Companion.print("++++++++++++++++++++++++++++++++++++++");

                        });
                    }

                }
            });

            return checkBox;
        }


        private View createEditText(Context context) {

            editText = new EditText(context);
            editText.setHint("输入框");
            editText.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // Single-line text input whose keyboard shows a Done action.
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setOnClickListener(v -> {
                ULog.Companion.print("===========================================");
            });


            return editText;
        }

        private View createTextView(Context context) {

            TextView textView = new TextView(context);
            textView.setText("文本项");

            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // Fifty pixels of padding above and below, with the 20 sp text centered in the
            // full-width row.
            textView.setPadding(0, 50, 0, 50);

            return textView;
        }


        /**
         * Plain holder that keeps only the item view, since binding never updates row content.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            public MyHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

    }

}
