/* Scales the PPT page to the web view: the app replaces the two window sizes below with the view's width and height. Read as one line: every statement ends with a semicolon. */
(function () {
    var width = $(window).width(), height = $(window).height();
    var body = document.body;
    var pageWidth = body.scrollWidth || width;
    var scale = width / pageWidth;
    body.style.transformOrigin = '0 0';
    body.style.transform = 'scale(' + scale + ')';
    body.style.height = (height / scale) + 'px';
})();
