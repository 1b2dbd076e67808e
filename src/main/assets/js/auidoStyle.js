/* The lesson page's audio, driven by the lesson events: audioPlay(sec), audioStop(sec), closeAudio(). Read as one line: every statement ends with a semicolon. */
function lessonAudios() { return document.getElementsByTagName('audio'); }
function seekLessonAudio(a, sec) { if (sec !== undefined && sec !== '') { a.currentTime = parseFloat(sec) || 0; } }
function audioPlay(sec) { var list = lessonAudios(); for (var i = 0; i < list.length; i++) { seekLessonAudio(list[i], sec); list[i].play(); } }
function audioStop(sec) { var list = lessonAudios(); for (var i = 0; i < list.length; i++) { seekLessonAudio(list[i], sec); list[i].pause(); } }
function closeAudio() { var list = lessonAudios(); for (var i = 0; i < list.length; i++) { list[i].pause(); list[i].currentTime = 0; } }
