/*
 * An editable path with a cursor over its steps, which the step tools act on, and with the ability
 * to write itself to disk. Every step operation leaves the cursor on the step just added or
 * inserted, or next to the one removed.
 */
package com.ah4.animotion.motion;

import com.ah4.animotion.api.AnimotionApi;
import com.ah4.animotion.util.ASerializer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class AEditPath extends APath {
	private int currentStepId = 0;

	public AEditPath(String name) {
		super(name);
	}

	public AEditPath(APath path) {
		super(path);
	}

	public int getCurrentStepId() {
		return currentStepId;
	}

	public void setCurrentStepId(int id) {
		// Clamps into 0 to size-1: with 3 steps, 5 gives 2 and -1 gives 0; with no steps the
		// result is 0.
		currentStepId = Math.max(0, Math.min(id, steps.size() - 1));
	}

	public AStep getCurrentStep() {
		return getStepAt(currentStepId);
	}

	public void addNewStep(AStep step) {
		steps.add(step);
		currentStepId = steps.size() - 1;
	}

	public void insertStep(AStep step) {
		// Inserts right after the cursor: with steps at x 0, 10, 20 and cursor 0, the new step
		// goes to index 1.
		int id = steps.isEmpty() ? 0 : currentStepId + 1;
		steps.add(id, step);
		currentStepId = id;
	}

	public void deleteCurrentStep() {
		if (steps.isEmpty())
			return;
		steps.remove(currentStepId);
		// Deleting index 1 of x 0, 5, 10, 20 leaves 0, 10, 20 with cursor 0; deleting index 0
		// keeps the cursor at 0.
		setCurrentStepId(currentStepId - 1);
	}

	public APath subPath(int from, int to) {
		APath path = new APath(this);
		// from is inclusive and to exclusive; copying the sublist cuts it loose from the copied
		// path's list.
		path.steps = new ArrayList<AStep>(path.steps.subList(from, to));
		return path;
	}

	public boolean savePath() {
		try {
			Files.write(Paths.get(AEditMode.main.getDataFolder() + "/animotions/", getName().toUpperCase() + ".anm"),
					ASerializer.serializeAnimation(this).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Registers a copy only after the write succeeds, so later edits in this session leave the
		// stored path unchanged.
		AnimotionApi.updateAnimotion(new APath(this));
		return true;
	}
}
