package com.bravelin.exammaster.activity;

// Face check without action liveness. It takes the same "activity_type" extra (0 registration,
// 1 check) and gives the same result (RESULT_OK with boolean "isSamePerson") as
// FaceLivenessExpActivity, whose flow it runs.
public class FaceDetectExpActivity extends FaceLivenessExpActivity {
}
