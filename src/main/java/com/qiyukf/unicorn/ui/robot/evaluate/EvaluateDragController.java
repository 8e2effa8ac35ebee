/*
 * Connects the draggable robot-evaluation button to an EvaluateStarHelper. The constructor finds
 * the button, makes a click open the evaluation, and registers the button with the helper as a
 * star view. Callers show or hide it later through setDragVisibility.
 */
package com.qiyukf.unicorn.ui.robot.evaluate;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.evaluate.star.EvaluateStarHelper;
import com.qiyukf.unicorn.widget.DragControlView;

public class EvaluateDragController {

    private DragControlView dragView;

    private EvaluateStarHelper evaluateCallback;

    public EvaluateDragController(View rootView, EvaluateStarHelper evaluateStarHelper) {
        // The root view must contain this id. Otherwise dragView is null and bindEvaluateListeners
        // throws a NullPointerException.
        dragView = (DragControlView) rootView.findViewById(R.id.dcv_message_list_fragment_robot_evaluator);
        evaluateCallback = evaluateStarHelper;
        bindEvaluateListeners();
    }

    private void bindEvaluateListeners() {
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateCallback.openEvaluate();
            }
        });
        evaluateCallback.addStarView(dragView);
    }

    /**
     * 更新机器人评价按钮的显示状态
     *
     * @param visibility 显示状态
     */
    public void setDragVisibility(int visibility) {
        dragView.setVisibility(visibility);
    }
}
